package D5

import A5.s0_2
import T.i_2
import e7.j_2

class s_2(val a: j_2, val b: s0_2, val c: i_2) {
    fun d(k: String): Any? = c.e().opt(k)
    fun e(k: String, v: Any?) = c.f { it.put(k, v).put("t", b.a()) }
}
