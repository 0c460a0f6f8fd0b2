package M2

import android.os.Bundle

// App events logger stand-in: keeps every logged event.
class t_2 {
    val events = mutableListOf<Pair<String, Bundle?>>()
    fun s(name: String, params: Bundle?) {
        events.add(name to params)
    }
}

class u_2(val b: t_2 = t_2())

class q_2

// Result: a request, b code (1 success, 3 error), c data, d error message, e error code.
class r_2(val a: q_2?, val b: Int, val c: Any?, val d: String?, val e: String?)

// Login client: x is the pending request, c(result) completes it.
class w_2(var x: q_2? = null) {
    var result: r_2? = null
    fun c(loginResult: r_2) {
        result = loginResult
        x = null
    }
}

abstract class z_2(val client: w_2) {
    fun d() = client
}

class n_2(client: w_2) : z_2(client) {
    fun l(request: q_2, values: Bundle) = d().c(r_2(request, 1, values, null, null))
}
