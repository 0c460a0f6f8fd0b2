/*
 * Global SDK settings plus a small HTTP client: ApiRequest posts JSON to Sdk.baseUrl, RequestBatch
 * groups requests, and RequestTask sends a batch one request after another on an executor.
 */
package sdk

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONObject

object SdkSettings {
    var autoLog = true
    fun isAutoLogEnabled() = autoLog
}

object Sdk {
    var context: Context? = null
    // Stand-in for the Graph server's address; a test points it at a local server.
    var baseUrl = "https://graph.facebook.com"
    var appId: String? = null
    /**
     * Daemon threads, so pending sends do not keep the JVM alive.
     */
    var exec: Executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    fun applicationId() = appId
    fun executor() = exec
}

class ApiRequest(val path: String, val body: JSONObject, val callback: Callback?) {
    fun interface Callback { fun onCompleted(code: Int, body: String?) }

    // POSTs the JSON body to baseUrl/path; code is -1 when the server cannot be reached.
    fun send() {
        var code = -1
        var text: String? = null
        try {
            // The path is joined after a slash, e.g. "123/instruments" becomes
            // baseUrl/123/instruments.
            val connection = URL("${Sdk.baseUrl}/$path").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            code = connection.responseCode
            // Responses of 400 and above carry their body on errorStream, since inputStream throws
            // for them.
            text = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
        } catch (e: java.io.IOException) {
        }
        // Runs on the sending thread after the try block, so the callback still gets code -1 after
        // an IOException.
        callback?.onCompleted(code, text)
    }
}

class RequestBatch(requests: Collection<ApiRequest>) : ArrayList<ApiRequest>(requests)

class RequestTask(val batch: RequestBatch) {
    /**
     * The whole batch runs in one executor task, sending each request in list order.
     */
    fun executeOnExecutor(executor: Executor, vararg params: Void?) = apply { executor.execute { batch.forEach { it.send() } } }
}
