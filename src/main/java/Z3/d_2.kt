/*
 * Adapts a lambda to the w6.f_2 reply interface by passing each reply straight to it.
 */
package Z3

class d_2(private val callback: (Any?) -> Unit, kind: Int) : w6.f_2 {
    override fun a(reply: Any?) = callback(reply)
}
