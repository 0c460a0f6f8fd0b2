/*
 * Builds value nodes, turning an empty map into null, and copies a message's bundle into a map.
 */
package z3

object b_2 {
    fun a(value: Any?, priority: b5.k) = b5.k(if (value is Map<*, *> && value.isEmpty()) null else value, priority)

    @Suppress("DEPRECATION")
    fun s(message: w5.s_2): Map<String, Any?> = message.a.keySet().associateWith { message.a.get(it) }
}
