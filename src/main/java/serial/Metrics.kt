package serial

import analysis.EventRecord
import encoding.EncodingConfig
import org.json.JSONObject

class EventEncoder(val config: EncodingConfig) {
    fun encode(r: EventRecord): String {
        val p = JSONObject()
        for ((k, v) in r.params) if (v != null || !config.ignoreNulls) p.put(k, JSONObject.wrap(v))
        return JSONObject().put("name", r.name).put("timestamp", r.timestamp).put("params", p).toString()
    }

    companion object { val encoder = EventEncoder(EncodingConfig.instance) }
}
