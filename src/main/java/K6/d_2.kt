/*
 * A callback that takes a Kotlin Result holding either a value or a failure.
 */
package K6

fun interface d_2 {
    fun invoke(result: Result<Any?>)
}
