/*
 * Robolectric tests of DispatchRunnable and TaskDispatcher kinds: URI and typeface callbacks, a
 * cached compiled regex, a delayed profile write, sign-in storage read through RequestHelper, and
 * per-kind containers and consumers. Each test builds its inputs, calls run, construct or accept
 * directly, and checks the values returned or recorded.
 */
package app.dispatch

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.profileinstaller.ProfileInstallerInitializer
import org.robolectric.RuntimeEnvironment
import app.events.RequestHelper
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import json.OrderedTreeMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import work.WorkHolder

@RunWith(RobolectricTestRunner::class)
class CallbacksTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun uriAndTypefaceCallbacks() {
        var got: Any? = null
        val callback = object : A0.d_2() { override fun d(uri: Uri) { got = uri } }
        DispatchRunnable(0, callback, Uri.parse("a://b")).run()
        assertEquals(false, callback.z)
        assertEquals(Uri.parse("a://b"), got)
        // Kind 1 passes the Typeface payload to the X5.b_2 callback.
        DispatchRunnable(1, X5.b_2 { got = it }, Typeface.DEFAULT).run()
        assertSame(Typeface.DEFAULT, got)
    }

    @Test
    fun patternIsCompiledOnceAndMatched() {
        // Kind 4 compiles the pattern, and afterwards C2.h_2.e holds a Pattern with that source.
        DispatchRunnable(4, "(\\d+)x", "12x").run()
        val kept = C2.h_2.e
        assertEquals("(\\d+)x", kept!!.pattern())
        val out = FloatArray(1)
        // A match with the same source reuses the stored Pattern, as assertSame shows, and writes
        // the captured 34 into out.
        assertTrue(C2.a_2.j("(\\d+)x", "34x", out))
        assertSame(kept, C2.h_2.e)
        assertEquals(34f, out[0])
        // Input that does not match returns false.
        assertEquals(false, C2.a_2.j("(\\d+)x", "y", out))
    }

    @Test
    fun profileWriteIsPostedFiveToSixSecondsLater() {
        // Points sourceDir at an existing temporary file before kind 9 runs the initializer.
        context.applicationInfo.sourceDir = java.io.File.createTempFile("app", ".apk").path
        DispatchRunnable(9, ProfileInstallerInitializer(), context).run()
        // Measures the next main-looper task from now; it must fall between 5 and 6 seconds.
        val delay = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
        assertTrue(delay in 5000..5999)
        // Advances the main looper six seconds so the scheduled task runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
    }

    @Test
    fun signInStorageReadsAndClears() {
        val prefs = context.getSharedPreferences("com.google.android.gms.signin", 0)
        // Seeds account id 7 with its account and options entries, keyed as prefix:id.
        prefs.edit().putString("defaultGoogleSignInAccount", "7").putString("googleSignInAccount:7", "{\"id\":\"7\"}")
            .putString("googleSignInOptions:7", "{\"scopes\":[]}").commit()
        val helper = RequestHelper.getInstance(context)
        // getInstance returns one shared helper for the process.
        assertSame(helper, RequestHelper.getInstance(context))
        // secondary holds the parsed account JSON, and tertiary the parsed GoogleSignInOptions.
        assertEquals("7", (helper.secondary as org.json.JSONObject).getString("id"))
        assertTrue(helper.tertiary is GoogleSignInOptions)
        // clear empties the preferences and both cached values.
        helper.clear()
        assertTrue(prefs.all.isEmpty())
        assertNull(helper.secondary)
        assertNull(helper.tertiary)
        // Options JSON that does not parse gives a null tertiary instead of throwing.
        prefs.edit().putString("defaultGoogleSignInAccount", "7").putString("googleSignInOptions:7", "{bad").commit()
        assertNull(RequestHelper(context).tertiary)
        // With no default account id stored, secondary is null.
        prefs.edit().clear().commit()
        assertNull(RequestHelper(context).secondary)
    }

    @Test
    fun containersAndConsumers() {
        // construct returns a new container whose class depends on the kind; kind 5 must be
        // exactly LinkedHashMap, not a subclass.
        assertTrue(TaskDispatcher(16).construct() is OrderedTreeMap<*, *>)
        assertTrue(TaskDispatcher(22).construct() is ConcurrentHashMap<*, *>)
        assertTrue(TaskDispatcher(23).construct() is TreeMap<*, *>)
        assertEquals(LinkedHashMap::class.java, TaskDispatcher(5).construct()!!.javaClass)
        // Kind 13 accepts a WorkHolder without throwing.
        TaskDispatcher(13).accept(WorkHolder("v"))
        val executor = Executors.newSingleThreadExecutor()
        // Kind 1 shuts down the executor it is given.
        TaskDispatcher(1).accept(executor)
        assertTrue(executor.isShutdown)
    }
}
