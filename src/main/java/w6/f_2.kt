/*
 * Reply callback interface that takes one nullable reply value through a.
 */
package w6

fun interface f_2 {
    fun a(reply: Any?)
}
