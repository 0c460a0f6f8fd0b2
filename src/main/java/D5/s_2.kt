/*
 * Reads keys from the stored JSON object, and on each write stores the key together with a "t"
 * timestamp taken from b.
 */
package D5

import A5.s0_2
import T.i_2
import e7.j_2

class s_2(val a: j_2, val b: s0_2, val c: i_2) {
    fun d(key: String): Any? = c.e().opt(key)
    fun e(key: String, value: Any?) = c.f { it.put(key, value).put("t", b.a()) }
}
