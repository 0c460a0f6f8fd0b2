/*
 * Handler interfaces: one takes a raw byte buffer and a reply, the other a decoded method call and
 * a result.
 */
package F6

import java.nio.ByteBuffer

interface d_2 {
    fun z(buffer: ByteBuffer?, reply: w6.f_2)
}

interface p_2 {
    fun onMethodCall(call: o_2, result: q_2)
}
