/*
 * Reads a report file into an ErrorReport; a file that does not parse keeps only its name.
 */
package records

import errors.ErrorReport
import java.io.File
import org.json.JSONObject

object RecordReader {
    fun read(file: File) = ErrorReport().apply {
        fileName = file.name
        runCatching { JSONObject(file.readText()) }.getOrNull()?.let {
            // An absent timestamp becomes 0, not null.
            timestamp = it.optLong("timestamp")
            message = it.optString("error_message", null)
            stack = it.optString("callstack", null)
        }
    }
}
