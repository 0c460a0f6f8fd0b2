/*
 * A single-method callback interface with a shared, mutable HashMap in its companion.
 */
package M6

fun interface e_2 {
    fun c()

    companion object {
        val z = HashMap<Any?, Any?>()
    }
}
