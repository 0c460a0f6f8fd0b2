package F6

import app.events.RequestHelper
import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject

class o_2(@JvmField val a: String, @JvmField val b: Any?)

interface q_2

interface i_2 {
    fun a()
    fun b(args: Any?, sink: h_2)
}

class h_2(@JvmField val a: RequestHelper)

class j_2(@JvmField val b: String, @JvmField val c: x_2)

// Binary messenger stand-in: a = what was sent as [channel, message, reply], b = handlers by channel.
open class f_2 {
    @JvmField val a = ArrayList<List<Any?>>()
    @JvmField val b = HashMap<String, Any?>()
    fun c(channel: String, message: Any?, reply: w6.f_2?) { a.add(listOf(channel, message, reply)) }
}

class r_2(@JvmField val c: f_2, @JvmField val b: String) {
    fun a(method: String, args: Any?, reply: w6.f_2?) = c.c(b, o_2(method, args), reply)
}

// JSON codec: a call is {"method": m, "args": a}; envelopes are [result] and [code, message, details].
open class x_2 {
    open fun b(message: Any?) = message
    fun e(buffer: ByteBuffer?) = JSONObject(Charsets.UTF_8.decode(buffer!!).toString()).let { o_2(it.getString("method"), it.opt("args")) }
    fun a(result: Any?) = toByteBuffer(JSONArray().put(JSONObject.wrap(result)))
    fun d(code: String, message: String?, details: Any?) = toByteBuffer(JSONArray().put(code).put(message).put(JSONObject.wrap(details)))
    private fun toByteBuffer(array: JSONArray) = ByteBuffer.wrap(array.toString().toByteArray())

    companion object {
        @JvmField val a = x_2()
    }
}
