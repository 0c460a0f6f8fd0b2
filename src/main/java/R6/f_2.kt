/*
 * Single-method callback interface; f takes no arguments and returns nothing.
 */
package R6

fun interface f_2 {
    fun f()
}
