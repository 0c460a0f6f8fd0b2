/*
 * Keeps error reports as JSON files in the cache's "instrument" directory and posts batches of
 * them to the app's instruments path.
 */
package reports

import errors.ErrorReport
import features.CrashFileFilter
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import requests.RequestFactory
import sdk.ApiRequest
import sdk.RequestBatch
import sdk.RequestTask
import sdk.Sdk

object ReportFiles {
    fun reportDir(): File? = Sdk.context?.let { File(it.cacheDir, "instrument").apply { mkdirs() } }

    /**
     * A missing file, bad JSON, a null name or no directory all yield null.
     */
    fun readReport(name: String?): JSONObject? = runCatching { JSONObject(File(reportDir(), name!!).readText()) }.getOrNull()

    /**
     * True only when a name was given and that file was deleted.
     */
    fun delete(name: String?) = name != null && reportDir()?.let { File(it, name).delete() } == true

    // Writes the throwable as a report file of the given CrashFileFilter kind.
    fun write(kind: Int, throwable: Throwable) {
        val report = ErrorReport().apply {
            timestamp = System.currentTimeMillis()
            message = throwable.toString()
            stack = throwable.stackTraceToString()
        }
        // createTempFile puts a random part between the prefix and ".json", which keeps names
        // unique while CrashFileFilter still matches them; with no context nothing is written.
        File.createTempFile(CrashFileFilter.prefix(kind), ".json", reportDir() ?: return).writeText(report.toString())
    }

    fun sendReports(key: String, reportArray: JSONArray, callback: ApiRequest.Callback) {
        // An empty array sends nothing.
        if (reportArray.length() == 0) return
        val request = RequestFactory.newPost(null, "${Sdk.applicationId()}/instruments", JSONObject().put(key, reportArray), callback)
        RequestTask(RequestBatch(listOf(request))).executeOnExecutor(Sdk.executor())
    }
}
