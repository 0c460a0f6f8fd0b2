package Q6

import android.os.Handler
import app.events.RequestHelper
import java.util.concurrent.CountDownLatch

// Starts the background engine and its channel, whose calls go to the helper.
class a_2(private val h: RequestHelper, private val l: z6.d_2, handler: Handler, private val s: y5.c_2?, private val c: Long) : Runnable {
    override fun run() {
        val engine = v6.b_2(z2.e_2.a, s?.a, l.a, c)
        val channel = F6.r_2(engine.e, "MessagingBackground")
        engine.e.b[channel.b] = h
        h.secondary = channel
        h.tertiary = engine
    }
}

class b_2(private val l: CountDownLatch) : w6.f_2 {
    override fun a(reply: Any?) = l.countDown()
}
