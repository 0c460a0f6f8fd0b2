/*
 * Mutable error report; it is valid once it has a timestamp and a message, and it serializes to a
 * JSON string.
 */
package errors

import org.json.JSONObject

class ErrorReport {
    var fileName: String? = null
    var timestamp: Long? = null
    var message: String? = null
    var stack: String? = null
    fun isValid() = timestamp != null && message != null
    override fun toString() =
        JSONObject().put("timestamp", timestamp).put("error_message", message).put("callstack", stack).toString()
}
