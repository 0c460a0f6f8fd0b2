/*
 * Handles one incoming message and answers it through the given reply.
 */
package channel

import bridge.MessageReply

interface IncomingMessageHandler {
    fun onMessage(message: Any?, reply: MessageReply)
}
