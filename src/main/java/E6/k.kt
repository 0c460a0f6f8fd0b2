/*
 * A result interface that extends F6.q_2 with success and not-implemented replies.
 */
package E6

interface k : F6.q_2 {
    fun success(result: Any?)
    fun notImplemented()
}
