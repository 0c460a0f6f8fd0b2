/*
 * Small media-side types: callback interfaces, holders for a listener set, an array and a
 * callback, and a way to build a LoudnessCodecController whose updates can be routed to whatever
 * listener the helper holds at the time.
 */
package C0

import android.media.LoudnessCodecController
import android.media.LoudnessCodecController.OnLoudnessCodecUpdateListener
import android.media.MediaCodec
import android.os.Bundle
import app.events.RequestHelper
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

fun interface h_2 { fun h() }

abstract class g_2 {
    @JvmField val a = Any()
    abstract fun b()
}

class f_2(@JvmField val b: g_2, @JvmField val c: h_2)

abstract class w_2(@JvmField val O: Executor) {
    @JvmField val U_2 = AtomicReference<Any?>()
    abstract fun y(listener: s0.b_2, executor: Executor, flags: Int): Any?
}

class a_2 {
    companion object {
        /**
         * The executor runs each callback on the thread that delivers it, with no hand-off.
         */
        fun b(sessionId: Int, listener: OnLoudnessCodecUpdateListener): LoudnessCodecController =
            LoudnessCodecController.create(sessionId, Executor { it.run() }, listener)
    }
}

// Hands each update to the helper's current listener (its `secondary`).
class m_2(@JvmField val a: RequestHelper) : OnLoudnessCodecUpdateListener {
    /**
     * The cast happens on every update, so the listener stored in secondary at that moment handles
     * the codec and supplies the returned Bundle; any other value there throws ClassCastException.
     */
    override fun onLoudnessCodecUpdate(codec: MediaCodec, params: Bundle): Bundle =
        (a.secondary as OnLoudnessCodecUpdateListener).onLoudnessCodecUpdate(codec, params)
}

interface n_2 : OnLoudnessCodecUpdateListener {
    companion object {
        /**
         * A shared instance that adds no overrides, so it keeps the listener's inherited behavior.
         */
        @JvmField val a: n_2 = object : n_2 {}
    }
}

class B_2(size: Int, @JvmField val a: Int) {
    @JvmField var b = 0
    /**
     * Starts with size slots, all null, while b starts at zero.
     */
    @JvmField val c = arrayOfNulls<Any?>(size)
}
