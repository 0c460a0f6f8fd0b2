package app.events

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import app.dispatch.DispatchRunnable as D
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService as S
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MessagingChannelsTest {
    private val ctx = RuntimeEnvironment.getApplication().also { z2.e_2.a = it }
    private fun log() = ShadowLog.getLogsForTag("FLTFireBGExecutor").last().msg
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun msg(v: String) = Intent().putExtra("notification", Parcel.obtain().run {
        w5.s_2(Bundle().apply { putString("k", v) }).writeToParcel(this, 0); marshall().also { recycle() } })

    @Test fun senderLookup() {
        fun run(id: String) = TaskCompletionSource<Any?>().also { D(15, id, it).run() }.task
        j4.i_2.init(ctx, "s")
        val ok = run("s").isSuccessful
        j4.i_2.g("s").d = true
        assertTrue(ok && run("s").isSuccessful && run("x").exception is IllegalStateException)
    }

    @Test fun valueSteps() {
        val got = ArrayList<Any?>(); val g = T4.G_2 { got += it }
        D(16, O6.e_2(g), "s").run(); D(22, g, r4.c_2(1)).run(); D(23, g, u5.b_2(2)).run()
        assertEquals(listOf("s", 1, 2), got)
    }

    @Test fun isolateStartsOnce() {
        val z = RequestHelper(26)
        z.handleBackgroundMessage(msg("v"), null)
        assertTrue("no onBackgroundMessage" in log())
        z.startBackgroundIsolate(7, y5.c_2(arrayOf("-a")))
        assertNull(z.tertiary); idle()
        val e = z.tertiary as v6.b_2
        assertEquals(listOf(7L, "-a", z), listOf(e.d, e.b!![0], e.e.b["MessagingBackground"]))
        z.startBackgroundIsolate(8, null); idle(); assertSame(e, z.tertiary)
        assertEquals("Background isolate already started.", log())
    }

    @Test fun backgroundMessages() {
        ctx.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("user_callback_handle", 42).commit()
        val z = RequestHelper(26).also { S.z = it }
        z.startBackgroundIsolate(7, null); idle()
        val dart = (z.tertiary as v6.b_2).e
        S.y += listOf(msg("a"), msg("b"))
        val res = ArrayList<Any?>(); val r = object : E6.k { override fun success(x: Any?) { res += x }
            override fun notImplemented() { res += 0 } }
        z.onMethodCall(F6.o_2("MessagingBackground#initialized", null), r)
        z.onMethodCall(F6.o_2("x", null), r)
        assertEquals(listOf(true, 0), res)
        assertTrue((z.primary as AtomicBoolean).get()); assertTrue(S.y.isEmpty())
        val l = CountDownLatch(1); D(25, msg("c"), l).run()
        z.handleBackgroundMessage(Intent(), null)
        assertEquals("RemoteMessage byte array not found in Intent.", log())
        assertEquals(listOf("a", "b", "c").map { listOf("MessagingBackground#onMessage",
            mapOf("userCallbackHandle" to 42L, "message" to mapOf("k" to it))) },
            dart.a.map { (it[1] as F6.o_2).run { listOf(a, b) } })
        (dart.a[2][2] as w6.f_2).a(null); assertEquals(0L, l.count)
    }

    @Test fun eventChannel() {
        val ev = ArrayList<Any?>(); var f = false
        val rh = RequestHelper(F6.j_2("ev", F6.x_2.a), object : F6.i_2 {
            override fun a() { ev += "close" }
            override fun b(args: Any?, sink: F6.h_2) { if (f) throw RuntimeException("boom"); ev.add(listOf(args, sink.a)) }
        })
        fun call(m: String) = ArrayList<Any?>().also { o ->
            rh.z(ByteBuffer.wrap("""{"method":"$m","args":1}""".toByteArray())) { o += it?.let { Charsets.UTF_8.decode(it as ByteBuffer).toString() } }
        }.single()
        val ok = "[null]"; val none = """["error","No active stream to cancel",null]"""
        assertEquals(listOf(none, ok, ok, ok, none), listOf("cancel", "listen", "listen", "cancel", "cancel").map(::call))
        assertEquals(listOf(listOf(1, rh), "close", listOf(1, rh), "close"), ev)
        f = true
        assertEquals("""["error","boom",null]""", call("listen"))
        assertEquals(none, call("cancel"))
        assertNull(call("foo"))
    }

    @Test fun accessibility() {
        val dart = m.l_2(); val jni = FlutterJNI(); val rh = RequestHelper(dart, jni)
        assertSame(rh, (dart.b["flutter/accessibility"] as A5.x_2).a)
        val act = io.flutter.view.f_2(4)
        rh.dispatchSemanticsAction(1, act); rh.dispatchSemanticsActionWithArgs(2, act, "x")
        assertEquals(listOf(listOf(1, act, null), listOf(2, act, "x")), jni.a)
    }

    @Test fun jsChannelPost() {
        val mgr = Z6.c_2(); val out = F6.f_2(); val ch = Z6.t_2(Z6.a_2(Z6.r_2(out, mgr)))
        D(29, ch, "hi").run()
        assertEquals("missing-instance-error", T2.a_2.a.last()[0])
        mgr.a[ch] = 5L
        D(29, ch, "hi").run()
        assertEquals(listOf("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", listOf(5L, "hi")), out.a.single().take(2))
    }

    @Test fun storageUrls() {
        fun s(u: String, e: J4.a_2? = null) = RequestHelper(Uri.parse(u), e)
        val b = "https://firebasestorage.googleapis.com/v0"; val e = "http://h:9/v0"
        val r = s("gs://bk/a/b"); val em = s("gs://bk/a", J4.a_2("h", 9))
        assertEquals(listOf("$b/b/bk/o/a%2Fb", "$b/b/bk", "$b/b/bk", b, "gs://bk/a/b", e, "$e/b/bk/o/a"),
            listOf(r.secondary, s("gs://bk/").secondary, s("gs://bk").secondary, r.c(), r.g(), em.c(), em.secondary).map { "$it" })
    }
}
