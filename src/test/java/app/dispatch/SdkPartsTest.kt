/*
 * Tests SDK start-up, driven by TaskDispatcher.onCompleted for task kinds 4, 5 and 6, covering
 * report uploads, the crash handler, crash guarding, the watchdog and a few login helpers. Saved
 * JSON reports are written into reportDir and uploaded to a MockWebServer whose URL replaces
 * Sdk.baseUrl. Sdk.exec runs each task inline and counts the runs, so uploads happen synchronously
 * within the test. A lot of state is static (Sdk, CrashGuard, Watchdog, FeatureGate, SdkSettings,
 * CrashUtils). setUp configures it, and reset must restore every part of it so that tests do not
 * affect each other.
 */
package app.dispatch

import android.os.Bundle
import app.events.RequestHelper
import crash.UncaughtCrashHandler
import features.*
import guard.CrashGuard
import M2.*
import java.util.concurrent.*
import okhttp3.mockwebserver.*
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.robolectric.*
import sdk.*
import watchdog.*

@org.junit.runner.RunWith(RobolectricTestRunner::class)
class SdkPartsTest {
    private val server = MockWebServer()
    // Installing the crash handler replaces the default handler, so the original is captured here
    // and restored in reset.
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val savedBaseUrl = Sdk.baseUrl; private val savedExec = Sdk.exec
    private val savedTimerExecutor = WatchdogTimer.executor
    private var execRuns = 0
    private val reportDir get() = reports.ReportFiles.reportDir()!!

    @Before fun setUp() {
        (server.dispatcher as QueueDispatcher).setFailFast(MockResponse())
        Sdk.context = RuntimeEnvironment.getApplication(); Sdk.appId = "7"
        // The trailing slash is trimmed, so with appId "7" uploads arrive at paths such as
        // /7/instruments.
        Sdk.baseUrl = "${server.url("")}".trimEnd('/'); Sdk.exec = Executor { execRuns++; it.run() }
    }

    @After fun reset() {
        server.shutdown(); Thread.setDefaultUncaughtExceptionHandler(previousHandler); UncaughtCrashHandler.installed = null
        Watchdog.started.set(false); WatchdogTimer.executor = savedTimerExecutor; CrashGuard.crashing.clear()
        CrashGuard.enabled = false; analysis.ExceptionAnalysis.enabled = false
        // This re-enables every feature, because crashHandler clears the gate.
        SdkSettings.autoLog = true; CrashUtils.restricted = false; FeatureGate.on += SdkFeature.values()
        Sdk.context = null; Sdk.appId = null; Sdk.baseUrl = savedBaseUrl; Sdk.exec = savedExec
    }

    // org.json drops a key whose value is put as null, so a null message leaves the report with no
    // error_message field.
    private fun writeReport(name: String, timestamp: Long = 1, message: String? = "m") =
        reportDir.resolve("$name.json").writeText(JSONObject().put("timestamp", timestamp).put("error_message", message).toString())
    private fun reportsExist(vararg names: String) = names.all { reportDir.resolve("$it.json").exists() }
    // Waits up to one second; the !! fails the test when no request arrived.
    private fun requestJson() = JSONObject(server.takeRequest(1, TimeUnit.SECONDS)!!.body.readUtf8())
    private fun errorMessage(report: String) = JSONObject(report)["error_message"]
    private fun completeTasks(vararg kinds: Int, enabled: Boolean = true) = kinds.forEach { TaskDispatcher(it).onCompleted(enabled) }
    // Replaces the timer executor with a proxy that records each method name and its arguments and
    // returns null. With fail set, every call throws Error instead.
    private fun recordTimerCalls(fail: Boolean = false) = ArrayList<List<Any?>>().also { calls ->
        WatchdogTimer.executor = java.lang.reflect.Proxy.newProxyInstance(null, arrayOf(ScheduledExecutorService::class.java)) { _, method, args ->
            calls += listOf(method.name, *args); if (fail) throw Error() else null
        } as ScheduledExecutorService
    }

    @Test fun disabled() {
        writeReport("error_1"); completeTasks(4, 5, 6, enabled = false)
        // When the kinds complete disabled, nothing is installed or uploaded, even though a saved
        // error report is waiting.
        assertFalse(UncaughtCrashHandler.installed != null || Watchdog.started.get() || CrashGuard.enabled || analysis.ExceptionAnalysis.enabled || server.requestCount > 0)
    }

    @Test fun crashHandler() {
        // Kind 4 still installs the handler and uploads crash reports when the feature gate is
        // empty.
        FeatureGate.on.clear(); writeReport("crash_1")
        var caught: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught = e }; completeTasks(4)
        assertTrue(requestJson().has("crash_reports") && !reportsExist("crash_1"))
        val handler = Thread.getDefaultUncaughtExceptionHandler(); completeTasks(4)
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler())
        // A second completion keeps the installed handler and only logs this message under the tag
        // I2.a.
        assertEquals("Already enabled!", org.robolectric.shadows.ShadowLog.getLogsForTag("I2.a").single().msg)
        val thrown = Error(); handler.uncaughtException(Thread(), thrown)
        // The handler passes the exception on to the previous handler and leaves CrashGuard
        // disabled.
        assertFalse(thrown !== caught || CrashGuard.enabled)
        // Handling the crash writes exactly one file that matches the kind-4 crash filter.
        assertEquals(1, reportDir.listFiles(CrashFileFilter(4))!!.size)
    }

    @Test fun crashShield() {
        // shield_c is written with no error_message field.
        writeReport("shield_a"); writeReport("shield_b"); writeReport("shield_c", 1, null); completeTasks(4)
        val request = server.takeRequest(); assertEquals("/7/instruments", request.path)
        assertEquals("m", errorMessage(JSONObject(request.body.readUtf8()).getString("crash_shield"))); completeTasks(4)
        // The second completion makes a second request, but the counting executor ran only once
        // across both completions.
        assertTrue(server.requestCount == 2 && execRuns == 1 && analysis.ExceptionAnalysis.enabled && CrashGuard.enabled)
        assertFalse(reportsExist("shield_a") || reportsExist("shield_b"))
    }

    @Test fun uploadGates() {
        recordTimerCalls(); writeReport("crash_1"); writeReport("shield_1"); writeReport("error_1"); writeReport("anr_1")
        SdkSettings.autoLog = false; completeTasks(4, 5, 6)
        // With autoLog off, nothing is uploaded, but CrashGuard is still enabled.
        assertTrue(CrashGuard.enabled && server.requestCount == 0)
        SdkSettings.autoLog = true; CrashUtils.restricted = true
        // Four 500 responses are queued: one for the restricted pass and three for the crash,
        // shield and error uploads that follow.
        repeat(4) { server.enqueue(MockResponse().setResponseCode(500)) }; completeTasks(4, 5)
        // While restricted, only the crash reports are sent.
        assertTrue(requestJson().has("crash_reports") && server.requestCount == 1)
        CrashUtils.restricted = false; completeTasks(4, 5)
        // Every upload got a 500, so the report files stay on disk.
        assertTrue(server.requestCount == 4 && reportsExist("crash_1", "shield_1", "error_1"))
    }

    @Test fun errorReports() {
        for (i in 0..1000) writeReport("error_$i", i.toLong(), "m$i")
        writeReport("error_x", 5000, null); completeTasks(5)
        val uploaded = requestJson().getJSONArray("error_reports")
        // Only 1000 of the 1001 messaged reports are sent, newest timestamp first. error_x is
        // newer but lacks error_message, so it is skipped, because m1000 is still first.
        assertEquals(listOf(1000, "m1000", "m1"), listOf(uploaded.length(), errorMessage(uploaded.getString(0)), errorMessage(uploaded.getString(999))))
        // The oldest report, error_0, falls outside the 1000 and stays on disk.
        assertFalse(reportsExist("error_1000")); assertTrue(reportsExist("error_0"))
        // Replacing the directory with a plain file makes the next kind-5 run send nothing.
        reportDir.run { deleteRecursively(); writeText("") }; completeTasks(5)
        assertEquals(1, server.requestCount)
    }

    @Test fun watchdog() {
        var calls = recordTimerCalls(); writeReport("anr_1"); completeTasks(6, 6)
        // Two kind-6 completions schedule the timer only once: a fixed 500 ms delay with no
        // initial delay.
        assertEquals(listOf(listOf("scheduleWithFixedDelay", WatchdogTimer.task, 0L, 500L, TimeUnit.MILLISECONDS)), calls)
        assertTrue(requestJson().has("anr_reports"))
        Watchdog.started.set(false); calls = recordTimerCalls(true); completeTasks(6)
        // A timer that throws still leaves started set, and it marks WatchdogTimer as crashing.
        assertTrue(Watchdog.started.getAndSet(false) && CrashGuard.isCrashing(WatchdogTimer::class.java)); completeTasks(6)
        // Once WatchdogTimer is marked as crashing, the next start does not call the executor
        // again, so the call count stays at 1.
        assertTrue(Watchdog.started.getAndSet(false) && calls.size == 1)
        CrashGuard.crashing.clear(); writeReport("anr_1"); Sdk.exec = Executor { throw Error() }; completeTasks(6)
        // An executor that throws marks Watchdog itself as crashing, and no timer call is made.
        assertTrue(CrashGuard.isCrashing(Watchdog::class.java) && Watchdog.started.getAndSet(false) && calls.size == 1)
        // Once Watchdog is marked as crashing, started stays false.
        completeTasks(6); assertFalse(Watchdog.started.get())
    }

    @Test fun heartbeat() {
        val (logger, brokenLogger, skippedLogger) = List(3) { u_2() }; val params = Bundle()
        DispatchRunnable(13, logger, params).run()
        assertEquals(listOf("fb_mobile_login_heartbeat" to params), logger.b.events)
        // Swapping in an immutable empty list makes the next logging attempt on brokenLogger
        // throw.
        t_2::class.java.getDeclaredField("events").apply { isAccessible = true }.set(brokenLogger.b, emptyList<Any>())
        listOf(brokenLogger, skippedLogger).forEach { DispatchRunnable(13, it, params).run() }
        // The failure marks the whole u_2 class as crashing, so the fresh skippedLogger records
        // nothing.
        assertTrue(CrashGuard.isCrashing(u_2::class.java) && skippedLogger.b.events.isEmpty())
    }

    private fun login(callback: RequestHelper.() -> Unit): r_2 {
        // Keeps x so the returned result can be checked against the same request object.
        val client = w_2(q_2()); val request = client.x
        callback(RequestHelper(Bundle(), n_2(client), request, 0))
        return client.result!!.also { assertSame(request, it.a) }
    }

    @Test fun graphMe() {
        // A JSON object with an id yields b = 1 and puts the id into the result Bundle.
        login { e(JSONObject().put("id", "42")) }.run { assertEquals(1 to "42", b to (c as Bundle).getString("com.facebook.platform.extra.USER_ID")) }
        // A missing id, an error, and a null error each yield b = 3 with a "Caught exception"
        // message, followed by the cause's text when one exists.
        assertEquals(listOf(": No value for id", ": gone", "").map { 3 to "Caught exception$it" },
            listOf(login { e(JSONObject()) }, login { j(l2.o_2("gone")) }, login { j(null) }).map { it.b to it.d })
    }

    @Test fun loginConfig() {
        RequestHelper(listOf("email")).run {
            // "openid" is added to the requested permissions, and the resulting set is read-only.
            assertEquals(setOf("email", "openid"), primary)
            assertThrows(UnsupportedOperationException::class.java) { (primary as MutableSet<String>).add("x") }
            java.util.UUID.fromString(secondary as String)
            // tertiary must be 43 to 128 characters from letters, digits, underscore and ".~-".
            assertTrue(Regex("[\\w.~-]{43,128}").matches(tertiary as String))
        }
        val validVerifiers = listOf("a".repeat(43), "-._~".repeat(32))
        // n accepts exactly 43 and exactly 128 valid characters ("-._~" × 32). It rejects 42, 129,
        // a "+", and null.
        assertEquals(validVerifiers, (validVerifiers + listOf("a".repeat(42), "a".repeat(129), "${validVerifiers[0]}+", null)).filter(P7.b_2::n))
    }
}
