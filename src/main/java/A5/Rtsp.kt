package A5

import F0.p_2
import H4.u0_2

// Headers builder (name -> values); b is free for the holder role (RecyclerView in RH kind 11).
class P_2(n: Int) {
    var b: Any? = null
    val a = LinkedHashMap<String, MutableList<String>>(n)

    constructor(q: Int, u: String?, s: String?) : this(8) {
        c("CSeq", q.toString())
        if (u != null) c("User-Agent", u)
        if (s != null) c("Session", s)
    }

    fun c(n: String, v: String) = apply { a.getOrPut(p_2.a(n.trim())) { ArrayList() }.add(v.trim()) }

    fun o(l: List<*>) = apply {
        for (x in l) {
            val s = x as String
            val i = s.indexOf(':')
            u0_2.h(i > 0)
            c(s.substring(0, i), s.substring(i + 1))
        }
    }
}
