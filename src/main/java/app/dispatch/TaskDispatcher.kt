/*
 * Routes calls from several callback interfaces into one class, where the integer kind given at
 * construction picks which branch each call runs. Some calls ignore kind: apply always encodes an
 * event record, and onMessage always cancels on-disconnect operations. For kinds 4 and 5,
 * onCompleted turns on crash handling or uploads saved error reports, and every other kind starts
 * a periodic watchdog. Those setups share global state: the installed crash handler, the
 * watchdog's started flag and the CrashGuard flags. A false argument to onCompleted skips all of
 * them.
 */
package app.dispatch

import analysis.EventRecord
import analysis.ExceptionAnalysis
import android.util.Log
import channel.IncomingMessageHandler
import com.google.common.util.concurrent.N_2
import com.google.firebase.database.DatabaseRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import components.ComponentCreator
import components.ComponentResolver
import consume.ValueConsumer
import crash.UncaughtCrashHandler
import crashshield.UploadCallback
import database.DatabasePigeonFirebaseApp
import database.DatabasePlugin
import errors.ErrorReport
import features.Checks
import features.CrashFileFilter
import features.CrashUtils
import features.FeatureCallback
import features.FeatureGate
import features.SdkFeature
import guard.CrashGuard
import inject.LazyProvider
import inject.ProviderCallback
import json.InstanceFactory
import json.OrderedTreeMap
import pending.PendingReports
import records.RecordReader
import replies.ReplyForwarder
import reports.ReportFiles
import requests.RequestFactory
import sdk.ApiRequest
import sdk.RequestBatch
import sdk.RequestTask
import sdk.Sdk
import sdk.SdkSettings
import serial.EventEncoder
import bridge.MessageReply
import tasks.CompletionUtils
import transform.ValueTransformer
import watchdog.Watchdog
import watchdog.WatchdogTimer
import work.WorkHolder
import java.io.File
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** One class behind several callback interfaces; [kind] selects what each call does. */
class TaskDispatcher(val kind: Int) :
    ComponentCreator,
    ProviderCallback,
    FeatureCallback,
    ValueTransformer,
    InstanceFactory,
    ValueConsumer,
    IncomingMessageHandler {

    /**
     * Drops the plugin argument and fixes kind at 29, so construct returns a LinkedHashMap, create
     * uses the database registrar, and onCompleted takes the watchdog branch.
     */
    constructor(plugin: DatabasePlugin) : this(29)

    override fun onAvailable(provider: LazyProvider) {
        provider.get().javaClass
        throw ClassCastException()
    }

    /**
     * For kind 13 this only reads the held value's class. Any other kind casts the argument to
     * ExecutorService, so another type throws ClassCastException before shutdown.
     */
    override fun accept(o: Any?) {
        when (kind) {
            13 -> (o as WorkHolder).value.javaClass
            else -> (o as ExecutorService).shutdown()
        }
    }

    /**
     * Ignores kind: encodes the record with the shared encoder and returns its UTF-8 bytes. A
     * non-EventRecord argument throws ClassCastException.
     */
    override fun apply(o: Any?): Any? {
        val record = o as EventRecord
        return EventEncoder.encoder.encode(record).toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * Each call returns a new empty container chosen by kind, for example 17 gives a TreeSet,
     * while 29 or any unlisted kind gives a LinkedHashMap.
     */
    override fun construct(): Any? = when (kind) {
        16 -> OrderedTreeMap<Any?, Any?>(true)
        17 -> TreeSet<Any?>()
        18 -> LinkedHashSet<Any?>()
        19 -> ArrayDeque<Any?>()
        20 -> ArrayList<Any?>()
        21 -> ConcurrentSkipListMap<Any?, Any?>()
        22 -> ConcurrentHashMap<Any?, Any?>()
        23 -> TreeMap<Any?, Any?>()
        else -> LinkedHashMap<Any?, Any?>()
    }

    /**
     * Kind 1 calls the sessions registrar's b and kind 2 calls its a. Every other kind, including
     * 29, calls the database registrar.
     */
    override fun create(container: ComponentResolver): Any? = when (kind) {
        1 -> FirebaseSessionsRegistrar.b(container)
        2 -> FirebaseSessionsRegistrar.a(container)
        else -> DatabaseRegistrar.a(container)
    }

    override fun onCompleted(enabled: Boolean) {
        // Returning here on false skips the handler install, the uploads and the watchdog start.
        if (!enabled) return
        when (kind) {
            // Installs the crash handler and uploads stored crash shield records
            4 -> {
                // Holding the lock across the check and the assignment stops two concurrent calls
                // from both installing a handler. A repeat call only logs a warning.
                synchronized(UncaughtCrashHandler.lock) {
                    if (SdkSettings.isAutoLogEnabled()) {
                        PendingReports.send()
                    }
                    if (UncaughtCrashHandler.installed != null) {
                        Log.w("I2.a", "Already enabled!")
                    } else {
                        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                        // The existing default handler is passed to the new one before the new one
                        // replaces it.
                        val handler = UncaughtCrashHandler(previousHandler)
                        UncaughtCrashHandler.installed = handler
                        Thread.setDefaultUncaughtExceptionHandler(handler)
                    }
                }
                if (FeatureGate.isEnabled(SdkFeature.CrashShield)) {
                    ExceptionAnalysis.enabled = true
                    if (SdkSettings.isAutoLogEnabled() && !CrashUtils.isRestricted()) {
                        val dir = ReportFiles.reportDir()
                        // Both a missing report directory and a failed listing give an empty
                        // array, so the loop does nothing and no batch is sent.
                        val crashShieldFiles = (dir?.listFiles(CrashFileFilter(5))) ?: arrayOf<File>()
                        val requests = ArrayList<ApiRequest>()
                        for (file in crashShieldFiles) {
                            val crashInfo = RecordReader.read(file)
                            // Records that fail isValid are skipped and get no request.
                            if (crashInfo.isValid()) {
                                val obj = JSONObject()
                                try {
                                    obj.put("crash_shield", crashInfo.toString())
                                    // The path is built from the application id, e.g. id "123"
                                    // gives "123/instruments".
                                    requests.add(
                                        RequestFactory.newPost(
                                            null,
                                            String.format("%s/instruments", Sdk.applicationId()),
                                            obj,
                                            UploadCallback(crashInfo, 0)
                                        )
                                    )
                                } catch (e: JSONException) {
                                    // the record is skipped
                                }
                            }
                        }
                        // No network task starts when no record produced a request.
                        if (!requests.isEmpty()) {
                            val requestBatch = RequestBatch(requests)
                            Checks.requireNoNulls(requestBatch)
                            RequestTask(requestBatch).executeOnExecutor(Sdk.executor())
                        }
                    }
                    // CrashGuard is enabled whenever the feature is on, even if auto-logging was
                    // off or restricted and nothing was uploaded.
                    CrashGuard.enabled = true
                }
                FeatureGate.isEnabled(SdkFeature.ThreadCheck)
            }
            // Collects stored error reports and uploads them
            5 -> {
                if (SdkSettings.isAutoLogEnabled() && !CrashUtils.isRestricted()) {
                    val dir = ReportFiles.reportDir()
                    val errorReportFiles: Array<File> =
                        if (dir == null) arrayOf() else dir.listFiles(CrashFileFilter(6)) ?: arrayOf()
                    val validReports = ArrayList<ErrorReport>()
                    for (errorReportFile in errorReportFiles) {
                        val entry = ErrorReport()
                        entry.fileName = errorReportFile.name
                        // If the report can't be read, the message stays null and the check below
                        // drops the entry.
                        val report = ReportFiles.readReport(entry.fileName)
                        if (report != null) {
                            entry.timestamp = report.optLong("timestamp", 0L)
                            entry.message = report.optString("error_message", null)
                        }
                        if (entry.message != null && entry.timestamp != null) {
                            validReports.add(entry)
                        }
                    }
                    val comparator = ReportComparator(7)
                    // Lists of zero or one entry are left unsorted.
                    if (validReports.size > 1) {
                        Collections.sort(validReports, comparator)
                    }
                    val jsonArray = JSONArray()
                    for (i in validReports.indices) {
                        // At most the first 1000 reports after sorting are uploaded; any beyond
                        // that are left out of this batch and kept for a later one.
                        if (i >= 1000) break
                        jsonArray.put(validReports[i])
                    }
                    // The sublist covers exactly the entries put in the array, e.g. 1500 valid
                    // reports put 1000 and pass indices 0 to 999. With no valid reports, an empty
                    // array and an empty list are still sent.
                    ReportFiles.sendReports("error_reports", jsonArray, UploadCallback(validReports.subList(0, jsonArray.length()), 1))
                }
            }
            // Starts the periodic watchdog once
            else -> synchronized(Watchdog::class.java) {
                // Nothing starts while CrashGuard marks the watchdog as crashing.
                if (!CrashGuard.isCrashing(Watchdog::class.java)) {
                    try {
                        // getAndSet lets only the first caller through. The flag stays true even
                        // if scheduling later throws, so later calls never retry.
                        if (!Watchdog.started.getAndSet(true)) {
                            if (SdkSettings.isAutoLogEnabled()) {
                                Watchdog.flushPending()
                            }
                            if (!CrashGuard.isCrashing(WatchdogTimer::class.java)) {
                                try {
                                    // Runs the task at once, then waits 500 ms after each run ends
                                    // before the next begins.
                                    WatchdogTimer.executor.scheduleWithFixedDelay(
                                        WatchdogTimer.task, 0L, 500L, TimeUnit.MILLISECONDS
                                    )
                                } catch (e: Throwable) {
                                    // Scheduling failures are recorded against the timer class.
                                    // Other failures in this block reach the outer catch and are
                                    // recorded against Watchdog.
                                    CrashGuard.handle(WatchdogTimer::class.java, e)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(Watchdog::class.java, e)
                    }
                }
            }
        }
    }

    // Cancels the pending on-disconnect operations at the given path
    override fun onMessage(message: Any?, reply: MessageReply) {
        // Expects a list with the app at index 0 and the path at index 1. A wrong shape throws
        // here, outside the try, so the error goes to the caller and not to the reply.
        val args = message as List<Any?>
        val app = args[0] as DatabasePigeonFirebaseApp
        val path = args[1] as String
        val resultHandler = ReplyForwarder(reply, 24)
        try {
            val disconnectActions = DatabasePlugin.databaseFor(app)
                .reference(path)
                .disconnectActions()
            val completion = CompletionUtils.wrapCompletion()
            val runnable = N_2(20, disconnectActions, completion, false)
            disconnectActions.repo.scheduleNow(runnable)
            // Success is sent as soon as scheduleNow returns, without waiting for the wrapped
            // completion.
            resultHandler.invoke(Result.success(Unit))
        } catch (exception: Exception) {
            // Any exception from the database lookup or from scheduling is returned through the
            // reply as a failure.
            resultHandler.invoke(Result.failure<Unit>(exception))
        }
    }
}
