/*
 * Player event plumbing. G_2 holds the listener set and two dispatchers, H_2 passes each event
 * flag and event to every registered lambda, and I_2 stamps each event with the elapsed realtime
 * and a period id before handing it to its listeners.
 */
package P0

import J0.K_2
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

fun interface a_2 { fun a(consumer: m0.c0_2) }

class c_2(@JvmField val h: a_2)

class D_2(@JvmField val b: F_2)

class F_2(@JvmField val a: G_2)

class G_2 {
    @JvmField val X = CopyOnWriteArraySet<s0.b_2>()
    @JvmField var x0: m0.c0_2? = null
    @JvmField var j0: m0.o_2? = null
    @JvmField val D = H_2()
    @JvmField val J = I_2()
}

class H_2 {
    /**
     * Copy-on-write lists let listeners be added or removed during forEach without a
     * ConcurrentModificationException.
     */
    @JvmField val a = CopyOnWriteArrayList<(Int, Any?) -> Unit>()
    fun e(eventFlag: Int, event: Any?) = a.forEach { it(eventFlag, event) }
}

class I_2 {
    @JvmField val a = CopyOnWriteArrayList<(J_2, Int, Any?) -> Unit>()
    @JvmField val d = L_2()
    /**
     * elapsedRealtime is monotonic and counts deep sleep, so event times are not affected by
     * wall-clock changes.
     */
    fun J(periodId: K_2?) = J_2(SystemClock.elapsedRealtime(), periodId)
    /**
     * Stamps the event with the reading period f, not the playing period e.
     */
    fun M() = J(d.f)
    fun N(eventTime: J_2, eventId: Int, event: Any?) = a.forEach { it(eventTime, eventId, event) }
}

class J_2(@JvmField val a: Long, @JvmField val b: K_2?)

// Media period ids: e = current (playing), f = reading.
class L_2 {
    @JvmField var e: K_2? = null
    @JvmField var f: K_2? = null
}
