/*
 * a_2 builds the background engine and a "MessagingBackground" channel on its messenger, registers
 * the helper as that channel's handler, and stores the channel and engine in the helper's
 * secondary and tertiary fields. b_2 releases a latch when a reply arrives.
 */
package Q6

import android.os.Handler
import app.events.RequestHelper
import java.util.concurrent.CountDownLatch

// Starts the background engine and its channel, whose calls go to the helper.
class a_2(private val helper: RequestHelper, private val loader: z6.d_2, handler: Handler, private val shellArgs: y5.c_2?, private val callbackHandle: Long) : Runnable {
    override fun run() {
        val engine = v6.b_2(z2.e_2.a, shellArgs?.a, loader.a, callbackHandle)
        val channel = F6.r_2(engine.e, "MessagingBackground")
        // The handler is registered under the channel's own name, so messages sent on that name
        // reach the helper.
        engine.e.b[channel.b] = helper
        helper.secondary = channel
        helper.tertiary = engine
    }
}

class b_2(private val latch: CountDownLatch) : w6.f_2 {
    override fun a(reply: Any?) = latch.countDown()
}
