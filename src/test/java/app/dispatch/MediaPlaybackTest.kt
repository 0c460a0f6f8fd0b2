/*
 * Robolectric tests of DispatchRunnable kinds for player and media callbacks, and of RequestHelper
 * as extractor selector, loudness codec tracker, view-child accessor, instance pool and node-list
 * printer. Dispatches go through run, callbacks append what they see to log, and the extractor
 * tests share the output out and sniffers that peek a fixed number of bytes from a 4-byte stream.
 */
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
    // Records, in order, what callbacks and extractors observed; each test compares it at the end.
    val log = ArrayList<Any?>()
    fun run(kind: Int, target: Any?, payload: Any?) = DispatchRunnable(kind, target, payload).run()
    // Builds an I3.B1_2 with value in b and the following node in c; toStringListsNodeValues
    // chains two of these.
    fun node(value: Any?, next: Any? = null) = I3.B1_2(0, false).apply { b = value; this.c = next }

    @Test fun delayedActionRunsUnderOwnerLock() {
        val owner = object : C0.g_2() { override fun b() { log += Thread.holdsLock(a) } }
        // Expected log: owner.b runs without the lock (false), the action runs with it (true),
        // then the nested kind 10 runnable receives "p" still under the lock (true).
        run(2, C0.f_2(owner) { log += Thread.holdsLock(owner.a) }, DispatchRunnable(10, p0.f_2 { log += it; log += Thread.holdsLock(owner.a) }, "p"))
        assertEquals(listOf(false, true, "p", true), log)
    }

    @Test fun feedRegistersListenerOnItsExecutor() {
        val feedExecutor = Executor {}
        // y returns its own arguments, so the test can see exactly how the listener was
        // registered.
        val feed = object : C0.w_2(feedExecutor) { override fun y(listener: s0.b_2, executor: Executor, flags: Int) = listOf(listener, executor, flags) }
        val listener = s0.b_2 {}
        run(3, feed, listener)
        // Kind 3 registers the listener with the feed's own executor and flags 0.
        assertEquals(listOf(listener, feedExecutor, 0), feed.U_2.get())
    }

    @Test fun receiverAndBufferConsumerGetPayload() {
        val seekMap = R0.D_2(); val consumer = m0.c0_2()
        run(11, J0.e0_2 { log += it }, seekMap)
        // Kind 11 gives the seek map to the receiver, and kind 17 gives the consumer to the P0.c_2
        // stored as the node's next.
        run(17, node(null, P0.c_2 { log += it }), consumer)
        assertEquals(listOf(seekMap, consumer), log)
    }

    @Test fun playerEventsReachListeners() {
        val player = P0.G_2(); val receiver = P0.D_2(P0.F_2(player)); val periods = player.J.d
        val consumer = m0.c0_2(); val item = m0.o_2(); val frameData = t0.d_2(); val value = t0.c_2()
        player.X += s0.b_2 { log += it }
        player.D.a += { id, e -> log.addAll(listOf(id, (e as t0.y_2).a)) }
        player.J.a += { t, id, e -> log.addAll(listOf(id, t.b, player.j0, if (e is a7.b_2) listOf(e.a === t, e.b, e.c) else (e as u0.c_2).a)) }
        // Two distinct K_2 instances, so the log shows whether e or f went with each event.
        periods.e = J0.K_2(); periods.f = J0.K_2()
        // Kinds 19 and 20 store the consumer and the item on the player; kind 21 later clears j0.
        run(18, receiver, value); run(19, receiver, consumer); run(20, receiver, item); assertSame(consumer, player.x0); assertSame(item, player.j0)
        run(21, receiver, frameData); assertNull(player.j0)
        // Expected order: the value seen by the X listener; D's event 25 with the consumer; J's
        // event 1017 with periods.f, the item and 3; J's event 1020 with periods.e, the item, and
        // an a7.b_2 holding the same t, frameData and 16. j0 is still the item at 1020, so kind 21
        // clears it after that event.
        assertEquals(listOf(value, 25, consumer, 1017, periods.f, item, 3, 1020, periods.e, item, listOf(true, frameData, 16)), log)
    }

    // Output passed to every extract call; A.d checks that it receives this same object.
    val out = J0.e0_2 {}
    // Extractor stub: e sniffs with the given function, c lists only itself, and d logs itself as
    // the chosen extractor.
    open inner class A(val sniff: (R0.m_2) -> Boolean) : R0.p_2 {
        override fun e(input: R0.m_2) = sniff(input)
        override fun c() = listOf(this)
        override fun d(output: J0.e0_2) { log += this; assertSame(out, output) }
    }
    // Subclass, so failure messages show two distinct simple names, A and B.
    inner class B(sniff: (R0.m_2) -> Boolean) : A(sniff)
    // Each sniff expects position 0, so the helper must rewind between candidates; a 9-byte peek
    // from the 4-byte stream never matches, so such extractors are passed over.
    fun sniffer(length: Int, matches: Boolean) = { input: R0.m_2 -> assertEquals(0, input.f); input.peekFully(ByteArray(length), 0, length); matches }
    // Calls extractSamples on a fresh 4-byte stream with the given position, 9 and out.
    fun RequestHelper.extract(position: Long = 5) =
        extractSamples(r0.h_2(java.io.ByteArrayInputStream(ByteArray(4))::read), Uri.EMPTY, mapOf(), position, 9, out)
    // Helper whose factory returns the given extractors in this order.
    fun helperWith(vararg extractors: A) = RequestHelper(R0.s_2 { _, _ -> arrayOf(*extractors) })

    @Test fun singleExtractorIsUsedUnsniffedAndLaterCallsOnlyReplaceInput() {
        // Its sniff would throw through error, so passing proves a lone extractor is used without
        // sniffing.
        val extractor = A { error("") }
        val helper = helperWith(extractor)
        // The stored offset is -1 before any extraction.
        assertEquals(-1L, helper.getStoredOffset())
        helper.extract(); helper.extract(7)
        // The second call with position 7 only swaps the input: d ran once and the offset becomes
        // 7.
        assertEquals(listOf(extractor), log)
        assertEquals(7L, helper.getStoredOffset())
    }

    @Test fun firstExtractorThatSniffsIsChosen() {
        val chosen = B(sniffer(2, true))
        // The first fails its sniff and the second cannot peek 9 bytes, so chosen, the first that
        // matches, wins; the last is never tried.
        helperWith(A(sniffer(2, false)), B(sniffer(9, true)), chosen, A(sniffer(2, true))).extract()
        assertEquals(listOf(chosen), log)
    }

    @Test fun noExtractorReadingThrowsWithSniffFailures() {
        val extractor = A(sniffer(2, false))
        val e = assertThrows(J0.x0_2::class.java) { helperWith(extractor, B(sniffer(9, true))).extract() }
        // The message names every candidate in order, but a holds only the extractor whose sniff
        // returned false, not B, whose peek failed.
        assertEquals("None of the available extractors (A, B) could read the stream.", e.message)
        assertEquals(listOf(extractor), e.a)
    }

    // Registers a shadow codec for the MIME type, then creates it and configures it as 44.1 kHz
    // stereo audio.
    fun codec(codecName: String, mimeType: String): MediaCodec {
        val format = MediaFormat.createAudioFormat(mimeType, 44100, 2)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(codecName).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build())
        return MediaCodec.createByCodecName(codecName).apply { configure(format, null, null, 0) }
    }

    @Test fun loudnessControllerKeepsAcceptedCodecs() {
        val helper = RequestHelper(0)
        val aacCodec = codec("a", "audio/mp4a-latm"); val mpegCodec = codec("m", "audio/mpeg")
        // primary is the helper's live codec set, so adding to it registers codecs directly.
        val codecs = helper.primary as HashSet<MediaCodec>
        // removeMediaCodec throws IllegalArgumentException when the controller does not hold
        // aacCodec.
        fun assertCodecGone(controller: Any?) = assertThrows(IllegalArgumentException::class.java) { (controller as LoudnessCodecController).removeMediaCodec(aacCodec) }
        codecs += aacCodec; helper.resetLoudnessController(1)
        val oldController = helper.tertiary
        codecs += mpegCodec; helper.resetLoudnessController(2)
        // After the reset the old controller no longer holds aacCodec.
        assertCodecGone(oldController)
        // The mpeg codec was not kept, leaving only the AAC codec in the set.
        assertEquals(setOf(aacCodec), codecs)
        // Reads the private session id by reflection; the new controller must carry session 2.
        assertEquals(2, LoudnessCodecController::class.java.getDeclaredField("mSessionId").apply { isAccessible = true }.get(helper.tertiary))
        // Unregistering both codecs empties the set and also drops aacCodec from the current
        // controller.
        helper.unregisterCodec(mpegCodec); helper.unregisterCodec(aacCodec)
        assertTrue(codecs.isEmpty())
        assertCodecGone(helper.tertiary)
    }

    @Test fun childViewsAndHiddenListText() {
        val application = getApplication(); val secondChild = View(application)
        // Wraps an A5.P_2 whose b is a RecyclerView with two children.
        val helper = RequestHelper(A5.P_2(1).apply { b = RecyclerView(application).apply { addView(View(application)); addView(secondChild) } })
        assertSame(secondChild, helper.getChildViewAt(1)); assertEquals(2, helper.getChildCount())
        // The text is a number followed by the hidden-list size; the edits to secondary and
        // tertiary below change both.
        assertEquals("0, hidden list:0", "$helper")
        (helper.secondary as F0.C_2).a = 5; (helper.tertiary as ArrayList<Any?>) += secondChild
        assertEquals("101, hidden list:1", "$helper")
    }

    @Test fun poolKeepsUpToItsSizeAndRefusesDuplicates() {
        val helper = RequestHelper(I1.m_2(null, 0))
        // Offers 31 instances to a pool expected to stop at 30.
        val instances = ArrayList(List(31) { I1.a_2() }); val first = instances[0]
        helper.recycleInstances(instances)
        // Expects 30 in primary's b and an emptied input list.
        assertEquals(30, (helper.primary as C0.B_2).b); assertTrue(instances.isEmpty())
        // Offering an instance that is already pooled throws IllegalStateException.
        assertEquals("Already in the pool!", assertThrows(IllegalStateException::class.java) { helper.recycleInstances(arrayListOf(first)) }.message)
        (helper.tertiary as ArrayList<Any?>).addAll(listOf("x", I1.a_2()))
        // With a string and an I1.a_2 in tertiary, checkEntries(7, 1) returns 7, while (7, 0)
        // throws ClassCastException.
        assertEquals(7, helper.checkEntries(7, 1))
        assertThrows(ClassCastException::class.java) { helper.checkEntries(7, 0) }
    }

    @Test fun toStringListsNodeValues() {
        val helper = RequestHelper("N")
        // With no nodes, the text is the name followed by {}.
        assertEquals("N{}", "$helper")
        val first = I3.P0_2(0, null, null); val second = I3.P0_2(1, null, null)
        (helper.secondary as I3.B1_2).c = node(first, node(second))
        // Two chained nodes print their values in order, separated by commas.
        assertEquals("N{$first, $second}", "$helper")
    }
}
