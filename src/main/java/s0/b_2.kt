/*
 * Listener interface; j hands the value to each listener in iteration order.
 */
package s0

fun interface b_2 {
    fun a(value: t0.c_2)

    companion object {
        fun j(listeners: Iterable<b_2>, value: t0.c_2) = listeners.forEach { it.a(value) }
    }
}
