package records

import errors.ErrorReport
import java.io.File
import org.json.JSONObject

object RecordReader {
    fun read(f: File) = ErrorReport().apply {
        fileName = f.name
        runCatching { JSONObject(f.readText()) }.getOrNull()?.let {
            timestamp = it.optLong("timestamp")
            message = it.optString("error_message", null)
            stack = it.optString("callstack", null)
        }
    }
}
