/*
 * A supplier-style interface whose get may return any value, including null.
 */
package C5

interface b_2 {
    fun get(): Any?
}
