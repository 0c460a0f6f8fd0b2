/*
 * Packs a channel and a message into a two-element list, in that order.
 */
package d7

class i_2 {
    companion object {
        fun H(channel: Any?, message: Any?) = listOf(channel, message)
    }
}
