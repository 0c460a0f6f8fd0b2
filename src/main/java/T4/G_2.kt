/*
 * Functional interface that takes one nullable value through b and returns nothing.
 */
package T4

fun interface G_2 {
    fun b(value: Any?)
}
