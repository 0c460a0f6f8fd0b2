/*
 * Functional interface through which a handler returns its reply value.
 */
package bridge

fun interface MessageReply {
    fun reply(reply: Any?)
}
