package P6

import java.util.concurrent.ConcurrentHashMap

open class n_2 {
    val f = ConcurrentHashMap<Int, Any>()

    // Stand-in for the Dart transaction handler: (transaction key, current value) -> result.
    var e: ((Int, Any?) -> s_2?)? = null

    open fun a() {
        f.clear()
        x.clear()
    }

    companion object {
        val x = ConcurrentHashMap<String, store.Repository>()
    }
}

class t_2(val b: Int)

class s_2(val a: Any?, val b: Boolean = false, val c: Boolean = false)

class p_2(val a: String, message: String?, val b: Any?) : Exception(message)
