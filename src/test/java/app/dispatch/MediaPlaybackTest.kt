package app.dispatch

import android.media.*
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.events.RequestHelper
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MediaPlaybackTest {
    val log = ArrayList<Any?>()
    fun run(k: Int, t: Any?, p: Any?) = DispatchRunnable(k, t, p).run()
    fun n(v: Any?, c: Any? = null) = I3.B1_2(0, false).apply { b = v; this.c = c }

    @Test fun delayedActionRunsUnderOwnerLock() {
        val o = object : C0.g_2() { override fun b() { log += Thread.holdsLock(a) } }
        run(2, C0.f_2(o) { log += Thread.holdsLock(o.a) }, DispatchRunnable(10, p0.f_2 { log += it; log += Thread.holdsLock(o.a) }, "p"))
        assertEquals(listOf(false, true, "p", true), log)
    }

    @Test fun feedRegistersListenerOnItsExecutor() {
        val x = Executor {}
        val f = object : C0.w_2(x) { override fun y(l: s0.b_2, e: Executor, n: Int) = listOf(l, e, n) }
        val l = s0.b_2 {}
        run(3, f, l)
        assertEquals(listOf(l, x, 0), f.U_2.get())
    }

    @Test fun receiverAndBufferConsumerGetPayload() {
        val m = R0.D_2(); val s = m0.c0_2()
        run(11, J0.e0_2 { log += it }, m)
        run(17, n(null, P0.c_2 { log += it }), s)
        assertEquals(listOf(m, s), log)
    }

    @Test fun playerEventsReachListeners() {
        val p = P0.G_2(); val d = P0.D_2(P0.F_2(p)); val c = p.J.d
        val s = m0.c0_2(); val o = m0.o_2(); val fr = t0.d_2(); val v = t0.c_2()
        p.X += s0.b_2 { log += it }
        p.D.a += { id, e -> log.addAll(listOf(id, (e as t0.y_2).a)) }
        p.J.a += { t, id, e -> log.addAll(listOf(id, t.b, p.j0, if (e is a7.b_2) listOf(e.a === t, e.b, e.c) else (e as u0.c_2).a)) }
        c.e = J0.K_2(); c.f = J0.K_2()
        run(18, d, v); run(19, d, s); run(20, d, o); assertSame(s, p.x0); assertSame(o, p.j0)
        run(21, d, fr); assertNull(p.j0)
        assertEquals(listOf(v, 25, s, 1017, c.f, o, 3, 1020, c.e, o, listOf(true, fr, 16)), log)
    }

    val out = J0.e0_2 {}
    open inner class A(val s: (R0.m_2) -> Boolean) : R0.p_2 {
        override fun e(input: R0.m_2) = s(input)
        override fun c() = listOf(this)
        override fun d(output: J0.e0_2) { log += this; assertSame(out, output) }
    }
    inner class B(s: (R0.m_2) -> Boolean) : A(s)
    fun sn(n: Int, ok: Boolean) = { i: R0.m_2 -> assertEquals(0, i.f); i.peekFully(ByteArray(n), 0, n); ok }
    fun RequestHelper.ex(pos: Long = 5) =
        extractSamples(r0.h_2(java.io.ByteArrayInputStream(ByteArray(4))::read), Uri.EMPTY, mapOf(), pos, 9, out)
    fun rh(vararg x: A) = RequestHelper(R0.s_2 { _, _ -> arrayOf(*x) })

    @Test fun singleExtractorIsUsedUnsniffedAndLaterCallsOnlyReplaceInput() {
        val a = A { error("") }
        val h = rh(a)
        assertEquals(-1L, h.getStoredOffset())
        h.ex(); h.ex(7)
        assertEquals(listOf(a), log)
        assertEquals(7L, h.getStoredOffset())
    }

    @Test fun firstExtractorThatSniffsIsChosen() {
        val b = B(sn(2, true))
        rh(A(sn(2, false)), B(sn(9, true)), b, A(sn(2, true))).ex()
        assertEquals(listOf(b), log)
    }

    @Test fun noExtractorReadingThrowsWithSniffFailures() {
        val a = A(sn(2, false))
        val e = assertThrows(J0.x0_2::class.java) { rh(a, B(sn(9, true))).ex() }
        assertEquals("None of the available extractors (A, B) could read the stream.", e.message)
        assertEquals(listOf(a), e.a)
    }

    fun codec(n: String, m: String): MediaCodec {
        val f = MediaFormat.createAudioFormat(m, 44100, 2)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(n).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f).build()).build())
        return MediaCodec.createByCodecName(n).apply { configure(f, null, null, 0) }
    }

    @Test fun loudnessControllerKeepsAcceptedCodecs() {
        val h = RequestHelper(0)
        val a = codec("a", "audio/mp4a-latm"); val m = codec("m", "audio/mpeg")
        val set = h.primary as HashSet<MediaCodec>
        fun gone(c: Any?) = assertThrows(IllegalArgumentException::class.java) { (c as LoudnessCodecController).removeMediaCodec(a) }
        set += a; h.resetLoudnessController(1)
        val old = h.tertiary
        set += m; h.resetLoudnessController(2)
        gone(old)
        assertEquals(setOf(a), set)
        assertEquals(2, LoudnessCodecController::class.java.getDeclaredField("mSessionId").apply { isAccessible = true }.get(h.tertiary))
        h.unregisterCodec(m); h.unregisterCodec(a)
        assertTrue(set.isEmpty())
        gone(h.tertiary)
    }

    @Test fun childViewsAndHiddenListText() {
        val x = getApplication(); val v = View(x)
        val h = RequestHelper(A5.P_2(1).apply { b = RecyclerView(x).apply { addView(View(x)); addView(v) } })
        assertSame(v, h.getChildViewAt(1)); assertEquals(2, h.getChildCount())
        assertEquals("0, hidden list:0", "$h")
        (h.secondary as F0.C_2).a = 5; (h.tertiary as ArrayList<Any?>) += v
        assertEquals("101, hidden list:1", "$h")
    }

    @Test fun poolKeepsUpToItsSizeAndRefusesDuplicates() {
        val h = RequestHelper(I1.m_2(null, 0))
        val l = ArrayList(List(31) { I1.a_2() }); val f = l[0]
        h.recycleInstances(l)
        assertEquals(30, (h.primary as C0.B_2).b); assertTrue(l.isEmpty())
        assertEquals("Already in the pool!", assertThrows(IllegalStateException::class.java) { h.recycleInstances(arrayListOf(f)) }.message)
        (h.tertiary as ArrayList<Any?>).addAll(listOf("x", I1.a_2()))
        assertEquals(7, h.checkEntries(7, 1))
        assertThrows(ClassCastException::class.java) { h.checkEntries(7, 0) }
    }

    @Test fun toStringListsNodeValues() {
        val h = RequestHelper("N")
        assertEquals("N{}", "$h")
        val v = I3.P0_2(0, null, null); val w = I3.P0_2(1, null, null)
        (h.secondary as I3.B1_2).c = n(v, n(w))
        assertEquals("N{$v, $w}", "$h")
    }
}
