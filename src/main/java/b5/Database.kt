package b5

class k(val a: Any?, val b: k? = null) {
    fun getValue() = a

    fun isEmpty() = a == null

    companion object {
        val e = k(null)
    }
}

// Immutable tree of plain values (maps of children, leaves); null is empty.
class s_2(val a: k = k.e) {
    fun g(p: String) = k(s(p).fold(a.a) { v, n -> (v as? Map<*, *>)?.get(n) })

    fun y(p: String, n: k) = s_2(k(w(a.a, s(p), n.a)))

    private fun s(p: String) = p.split('/').filter { it.isNotEmpty() }

    private fun w(v: Any?, s: List<String>, n: Any?): Any? = if (s.isEmpty()) n else
        LinkedHashMap<Any?, Any?>(v as? Map<*, *> ?: emptyMap<Any?, Any?>()).also {
            val c = w(it[s[0]], s.drop(1), n)
            if (c == null) it.remove(s[0]) else it[s[0]] = c
        }.ifEmpty { null }
}
