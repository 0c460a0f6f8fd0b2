package replies

import bridge.MessageReply

// Pigeon reply: [value] on success, [code, message, details] on failure.
class ReplyForwarder(val a: MessageReply, val b: Int) {
    fun invoke(result: Result<Any?>) = a.reply(
        result.fold({ listOf(if (it == Unit) null else it) }) { e ->
            if (e is P6.p_2) listOf(e.a, e.message, e.b) else listOf(e.javaClass.simpleName, e.toString(), null)
        }
    )
}
