package X4

object b_2 {
    fun a(v: Any?): Any? = when (v) {
        is Map<*, *> -> v.entries.associate { it.key.toString() to a(it.value) }
        is Iterable<*> -> v.map { a(it) }
        is Array<*> -> v.map { a(it) }
        is Float -> v.toDouble()
        is Int, is Short, is Byte -> (v as Number).toLong()
        else -> v
    }
}
