package z3

object b_2 {
    fun a(v: Any?, p: b5.k) = b5.k(if (v is Map<*, *> && v.isEmpty()) null else v, p)

    @Suppress("DEPRECATION")
    fun s(m: w5.s_2): Map<String, Any?> = m.a.keySet().associateWith { m.a.get(it) }
}
