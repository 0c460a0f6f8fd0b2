/*
 * Recursively normalizes values: map keys become strings, iterables and arrays become lists, Float
 * becomes Double, and Int, Short and Byte become Long.
 */
package X4

object b_2 {
    fun a(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associate { it.key.toString() to a(it.value) }
        is Iterable<*> -> value.map { a(it) }
        is Array<*> -> value.map { a(it) }
        is Float -> value.toDouble()
        is Int, is Short, is Byte -> (value as Number).toLong()
        else -> value
    }
}
