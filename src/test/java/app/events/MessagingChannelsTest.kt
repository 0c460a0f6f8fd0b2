/*
 * Exercises RequestHelper and DispatchRunnable under Robolectric: sender lookup, callback value
 * steps, the Firebase Messaging background isolate and its queued messages, a JSON event channel,
 * accessibility dispatch, the WebView JavaScript channel and storage URL building. The messaging
 * tests share the main Looper, so isolate startup only shows up after idle() drains the work
 * posted to it. Assertions read back what the collaborating objects record, such as executor log
 * lines, sent calls and dispatched actions.
 */
package app.events

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import app.dispatch.DispatchRunnable
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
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
    /**
     * Each test instance stores the application in z2.e_2.a while it is constructed, before the
     * test body runs.
     */
    private val context = RuntimeEnvironment.getApplication().also { z2.e_2.a = it }
    /**
     * last() throws if nothing has been logged under this tag yet.
     */
    private fun lastExecutorLog() = ShadowLog.getLogsForTag("FLTFireBGExecutor").last().msg
    /**
     * Work posted to the main Looper stays pending until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The "notification" extra holds the marshalled Parcel bytes of a w5.s_2 built from a Bundle
     * with "k" set to value; the Parcel is recycled after marshall() copies them out.
     */
    private fun messageIntent(value: String) = Intent().putExtra("notification", Parcel.obtain().run {
        w5.s_2(Bundle().apply { putString("k", value) }).writeToParcel(this, 0); marshall().also { recycle() } })

    @Test fun senderLookup() {
        // Runs kind 15 inline with a fresh TaskCompletionSource and returns its task, so the
        // outcome can be checked at once.
        fun lookUpSender(senderId: String) = TaskCompletionSource<Any?>().also { DispatchRunnable(15, senderId, it).run() }.task
        j4.i_2.init(context, "s")
        // Captured before d is changed, so the assertion covers both states of the entry.
        val firstSucceeded = lookUpSender("s").isSuccessful
        j4.i_2.g("s").d = true
        // An id never passed to init, such as "x", fails the task with IllegalStateException.
        assertTrue(firstSucceeded && lookUpSender("s").isSuccessful && lookUpSender("x").exception is IllegalStateException)
    }

    @Test fun valueSteps() {
        val received = ArrayList<Any?>(); val callback = T4.G_2 { received += it }
        // Each kind hands one value to the same callback, so the list records them in call order:
        // "s", then 1, then 2.
        DispatchRunnable(16, O6.e_2(callback), "s").run(); DispatchRunnable(22, callback, r4.c_2(1)).run(); DispatchRunnable(23, callback, u5.b_2(2)).run()
        assertEquals(listOf("s", 1, 2), received)
    }

    @Test fun isolateStartsOnce() {
        val executor = RequestHelper(26)
        executor.handleBackgroundMessage(messageIntent("v"), null)
        assertTrue("no onBackgroundMessage" in lastExecutorLog())
        executor.startBackgroundIsolate(7, y5.c_2(arrayOf("-a")))
        // Startup is posted, not run inline: tertiary stays null until the Looper is idled.
        assertNull(executor.tertiary); idle()
        val isolate = executor.tertiary as v6.b_2
        assertEquals(listOf(7L, "-a", executor), listOf(isolate.d, isolate.b!![0], isolate.e.b["MessagingBackground"]))
        // A second start, even with another handle and no arguments, keeps the existing isolate
        // and only logs.
        executor.startBackgroundIsolate(8, null); idle(); assertSame(isolate, executor.tertiary)
        assertEquals("Background isolate already started.", lastExecutorLog())
    }

    @Test fun backgroundMessages() {
        // Handle 42 stored here reappears as userCallbackHandle in every onMessage call checked
        // below.
        context.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("user_callback_handle", 42).commit()
        val executor = RequestHelper(26).also { FlutterFirebaseMessagingBackgroundService.z = it }
        executor.startBackgroundIsolate(7, null); idle()
        val dart = (executor.tertiary as v6.b_2).e
        // Intents queued before the initialized call must all be delivered once it arrives.
        FlutterFirebaseMessagingBackgroundService.y += listOf(messageIntent("a"), messageIntent("b"))
        val results = ArrayList<Any?>(); val methodResult = object : E6.k { override fun success(result: Any?) { results += result }
            override fun notImplemented() { results += 0 } }
        executor.onMethodCall(F6.o_2("MessagingBackground#initialized", null), methodResult)
        executor.onMethodCall(F6.o_2("x", null), methodResult)
        // The initialized method replies true; any other name replies notImplemented, recorded as
        // 0.
        assertEquals(listOf(true, 0), results)
        // Initialization sets the flag in primary and empties the queue.
        assertTrue((executor.primary as AtomicBoolean).get()); assertTrue(FlutterFirebaseMessagingBackgroundService.y.isEmpty())
        // The latch is counted down only when the reply to c's call runs, which the last line
        // triggers.
        val latch = CountDownLatch(1); DispatchRunnable(25, messageIntent("c"), latch).run()
        executor.handleBackgroundMessage(Intent(), null)
        // An intent without the bytes is only logged, which is why exactly three onMessage calls
        // follow.
        assertEquals("RemoteMessage byte array not found in Intent.", lastExecutorLog())
        // Queued a and b go out first in queue order, then c, each with the bundle turned back
        // into a map.
        assertEquals(listOf("a", "b", "c").map { listOf("MessagingBackground#onMessage",
            mapOf("userCallbackHandle" to 42L, "message" to mapOf("k" to it))) },
            dart.a.map { (it[1] as F6.o_2).run { listOf(a, b) } })
        (dart.a[2][2] as w6.f_2).a(null); assertEquals(0L, latch.count)
    }

    @Test fun eventChannel() {
        val events = ArrayList<Any?>(); var failListen = false
        // failListen makes b throw so the error reply can be checked.
        val channel = RequestHelper(F6.j_2("ev", F6.x_2.a), object : F6.i_2 {
            override fun a() { events += "close" }
            override fun b(args: Any?, sink: F6.h_2) { if (failListen) throw RuntimeException("boom"); events.add(listOf(args, sink.a)) }
        })
        fun call(method: String) = ArrayList<Any?>().also { replies ->
            channel.z(ByteBuffer.wrap("""{"method":"$method","args":1}""".toByteArray())) { replies += it?.let { Charsets.UTF_8.decode(it as ByteBuffer).toString() } }
        }.single()
        val ok = "[null]"; val noStream = """["error","No active stream to cancel",null]"""
        // Listening while a stream is active succeeds; cancelling with no stream replies the
        // error.
        assertEquals(listOf(noStream, ok, ok, ok, noStream), listOf("cancel", "listen", "listen", "cancel", "cancel").map(::call))
        // The second listen closes the active stream before opening a new one.
        assertEquals(listOf(listOf(1, channel), "close", listOf(1, channel), "close"), events)
        failListen = true
        // The exception message becomes the error text, and no stream is left to cancel.
        assertEquals("""["error","boom",null]""", call("listen"))
        assertEquals(noStream, call("cancel"))
        // An unknown method gets a null reply.
        assertNull(call("foo"))
    }

    @Test fun accessibility() {
        val dart = m.l_2(); val jni = FlutterJNI(); val channel = RequestHelper(dart, jni)
        // Constructing the channel registers it under "flutter/accessibility".
        assertSame(channel, (dart.b["flutter/accessibility"] as A5.x_2).a)
        val action = io.flutter.view.f_2(4)
        channel.dispatchSemanticsAction(1, action); channel.dispatchSemanticsActionWithArgs(2, action, "x")
        // Both forms pass id and action through; only the WithArgs form passes args, the other
        // null.
        assertEquals(listOf(listOf(1, action, null), listOf(2, action, "x")), jni.a)
    }

    @Test fun jsChannelPost() {
        val instanceManager = Z6.c_2(); val messenger = F6.f_2(); val channel = Z6.t_2(Z6.a_2(Z6.r_2(messenger, instanceManager)))
        DispatchRunnable(29, channel, "hi").run()
        // An unregistered channel reports missing-instance-error and sends nothing.
        assertEquals("missing-instance-error", T2.a_2.a.last()[0])
        instanceManager.a[channel] = 5L
        DispatchRunnable(29, channel, "hi").run()
        // Once the channel maps to id 5, the post goes out with arguments [5, "hi"].
        assertEquals(listOf("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", listOf(5L, "hi")), messenger.a.single().take(2))
    }

    @Test fun storageUrls() {
        fun storageRef(url: String, emulator: J4.a_2? = null) = RequestHelper(Uri.parse(url), emulator)
        val prodBase = "https://firebasestorage.googleapis.com/v0"; val emulatorBase = "http://h:9/v0"
        val ref = storageRef("gs://bk/a/b"); val emulatorRef = storageRef("gs://bk/a", J4.a_2("h", 9))
        assertEquals(listOf("$prodBase/b/bk/o/a%2Fb", "$prodBase/b/bk", "$prodBase/b/bk", prodBase, "gs://bk/a/b", emulatorBase, "$emulatorBase/b/bk/o/a"),
            listOf(ref.secondary, storageRef("gs://bk/").secondary, storageRef("gs://bk").secondary, ref.c(), ref.g(), emulatorRef.c(), emulatorRef.secondary).map { "$it" })
    }
}
