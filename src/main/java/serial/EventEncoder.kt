/*
 * Encodes an event as a JSON string with name, timestamp and a params object.
 */
package serial

import analysis.EventRecord
import encoding.EncodingConfig
import org.json.JSONObject

class EventEncoder(val config: EncodingConfig) {
    fun encode(record: EventRecord): String {
        val params = JSONObject()
        // With ignoreNulls set, null parameters are dropped; otherwise wrap stores them as
        // JSONObject.NULL.
        for ((key, value) in record.params) if (value != null || !config.ignoreNulls) params.put(key, JSONObject.wrap(value))
        return JSONObject().put("name", record.name).put("timestamp", record.timestamp).put("params", params).toString()
    }

    companion object { val encoder = EventEncoder(EncodingConfig.instance) }
}
