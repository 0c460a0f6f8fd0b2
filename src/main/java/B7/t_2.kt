/*
 * Joins the elements of any iterable into one string, using a as the separator.
 */
package B7

class t_2(val a: String) {
    fun b(parts: Iterable<*>) = parts.joinToString(a)
}
