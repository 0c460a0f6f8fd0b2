/*
 * Stores the transaction handler's result in e, or null when no handler is set; the latch counts
 * down even if the handler throws.
 */
package L2

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class a_2(val a: P6.n_2, val b: P6.t_2, val c: O4.j_2, val d: CountDownLatch, val e: Ref.ObjectRef<Any?>) : Runnable {
    override fun run() {
        try {
            e.element = a.e?.invoke(b.b, c.a.b.g(c.b).a)
        } finally {
            d.countDown()
        }
    }
}
