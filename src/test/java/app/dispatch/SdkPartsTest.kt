package app.dispatch

import android.os.Bundle
import app.events.RequestHelper
import crash.UncaughtCrashHandler
import features.*
import guard.CrashGuard
import M2.*
import java.util.concurrent.*
import okhttp3.mockwebserver.*
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.robolectric.*
import sdk.*
import watchdog.*

@org.junit.runner.RunWith(RobolectricTestRunner::class)
class SdkPartsTest {
    private val web = MockWebServer()
    private val prev = Thread.getDefaultUncaughtExceptionHandler()
    private val base = Sdk.baseUrl; private val exec = Sdk.exec
    private val sched = WatchdogTimer.executor
    private var runs = 0
    private val dir get() = reports.ReportFiles.reportDir()!!

    @Before fun setUp() {
        (web.dispatcher as QueueDispatcher).setFailFast(MockResponse())
        Sdk.context = RuntimeEnvironment.getApplication(); Sdk.appId = "7"
        Sdk.baseUrl = "${web.url("")}".trimEnd('/'); Sdk.exec = Executor { runs++; it.run() }
    }

    @After fun reset() {
        web.shutdown(); Thread.setDefaultUncaughtExceptionHandler(prev); UncaughtCrashHandler.installed = null
        Watchdog.started.set(false); WatchdogTimer.executor = sched; CrashGuard.crashing.clear()
        CrashGuard.enabled = false; analysis.ExceptionAnalysis.enabled = false
        SdkSettings.autoLog = true; CrashUtils.restricted = false; FeatureGate.on += SdkFeature.values()
        Sdk.context = null; Sdk.appId = null; Sdk.baseUrl = base; Sdk.exec = exec
    }

    private fun put(name: String, ts: Long = 1, msg: String? = "m") =
        dir.resolve("$name.json").writeText(JSONObject().put("timestamp", ts).put("error_message", msg).toString())
    private fun has(vararg n: String) = n.all { dir.resolve("$it.json").exists() }
    private fun body() = JSONObject(web.takeRequest(1, TimeUnit.SECONDS)!!.body.readUtf8())
    private fun msg(s: String) = JSONObject(s)["error_message"]
    private fun done(vararg k: Int, on: Boolean = true) = k.forEach { TaskDispatcher(it).onCompleted(on) }
    private fun timer(fail: Boolean = false) = ArrayList<List<Any?>>().also { calls ->
        WatchdogTimer.executor = java.lang.reflect.Proxy.newProxyInstance(null, arrayOf(ScheduledExecutorService::class.java)) { _, m, a ->
            calls += listOf(m.name, *a); if (fail) throw Error() else null
        } as ScheduledExecutorService
    }

    @Test fun disabled() {
        put("error_1"); done(4, 5, 6, on = false)
        assertFalse(UncaughtCrashHandler.installed != null || Watchdog.started.get() || CrashGuard.enabled || analysis.ExceptionAnalysis.enabled || web.requestCount > 0)
    }

    @Test fun crashHandler() {
        FeatureGate.on.clear(); put("crash_1")
        var got: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> got = e }; done(4)
        assertTrue(body().has("crash_reports") && !has("crash_1"))
        val h = Thread.getDefaultUncaughtExceptionHandler(); done(4)
        assertSame(h, Thread.getDefaultUncaughtExceptionHandler())
        assertEquals("Already enabled!", org.robolectric.shadows.ShadowLog.getLogsForTag("I2.a").single().msg)
        val e = Error(); h.uncaughtException(Thread(), e)
        assertFalse(e !== got || CrashGuard.enabled)
        assertEquals(1, dir.listFiles(CrashFileFilter(4))!!.size)
    }

    @Test fun crashShield() {
        put("shield_a"); put("shield_b"); put("shield_c", 1, null); done(4)
        val r = web.takeRequest(); assertEquals("/7/instruments", r.path)
        assertEquals("m", msg(JSONObject(r.body.readUtf8()).getString("crash_shield"))); done(4)
        assertTrue(web.requestCount == 2 && runs == 1 && analysis.ExceptionAnalysis.enabled && CrashGuard.enabled)
        assertFalse(has("shield_a") || has("shield_b"))
    }

    @Test fun uploadGates() {
        timer(); put("crash_1"); put("shield_1"); put("error_1"); put("anr_1")
        SdkSettings.autoLog = false; done(4, 5, 6)
        assertTrue(CrashGuard.enabled && web.requestCount == 0)
        SdkSettings.autoLog = true; CrashUtils.restricted = true
        repeat(4) { web.enqueue(MockResponse().setResponseCode(500)) }; done(4, 5)
        assertTrue(body().has("crash_reports") && web.requestCount == 1)
        CrashUtils.restricted = false; done(4, 5)
        assertTrue(web.requestCount == 4 && has("crash_1", "shield_1", "error_1"))
    }

    @Test fun errorReports() {
        for (i in 0..1000) put("error_$i", i.toLong(), "m$i")
        put("error_x", 5000, null); done(5)
        val a = body().getJSONArray("error_reports")
        assertEquals(listOf(1000, "m1000", "m1"), listOf(a.length(), msg(a.getString(0)), msg(a.getString(999))))
        assertFalse(has("error_1000")); assertTrue(has("error_0"))
        dir.run { deleteRecursively(); writeText("") }; done(5)
        assertEquals(1, web.requestCount)
    }

    @Test fun watchdog() {
        var calls = timer(); put("anr_1"); done(6, 6)
        assertEquals(listOf(listOf("scheduleWithFixedDelay", WatchdogTimer.task, 0L, 500L, TimeUnit.MILLISECONDS)), calls)
        assertTrue(body().has("anr_reports"))
        Watchdog.started.set(false); calls = timer(true); done(6)
        assertTrue(Watchdog.started.getAndSet(false) && CrashGuard.isCrashing(WatchdogTimer::class.java)); done(6)
        assertTrue(Watchdog.started.getAndSet(false) && calls.size == 1)
        CrashGuard.crashing.clear(); put("anr_1"); Sdk.exec = Executor { throw Error() }; done(6)
        assertTrue(CrashGuard.isCrashing(Watchdog::class.java) && Watchdog.started.getAndSet(false) && calls.size == 1)
        done(6); assertFalse(Watchdog.started.get())
    }

    @Test fun heartbeat() {
        val (u, v, w) = List(3) { u_2() }; val b = Bundle()
        DispatchRunnable(13, u, b).run()
        assertEquals(listOf("fb_mobile_login_heartbeat" to b), u.b.events)
        t_2::class.java.getDeclaredField("events").apply { isAccessible = true }.set(v.b, emptyList<Any>())
        listOf(v, w).forEach { DispatchRunnable(13, it, b).run() }
        assertTrue(CrashGuard.isCrashing(u_2::class.java) && w.b.events.isEmpty())
    }

    private fun login(act: RequestHelper.() -> Unit): r_2 {
        val c = w_2(q_2()); val q = c.x
        act(RequestHelper(Bundle(), n_2(c), q, 0))
        return c.result!!.also { assertSame(q, it.a) }
    }

    @Test fun graphMe() {
        login { e(JSONObject().put("id", "42")) }.run { assertEquals(1 to "42", b to (c as Bundle).getString("com.facebook.platform.extra.USER_ID")) }
        assertEquals(listOf(": No value for id", ": gone", "").map { 3 to "Caught exception$it" },
            listOf(login { e(JSONObject()) }, login { j(l2.o_2("gone")) }, login { j(null) }).map { it.b to it.d })
    }

    @Test fun loginConfig() {
        RequestHelper(listOf("email")).run {
            assertEquals(setOf("email", "openid"), primary)
            assertThrows(UnsupportedOperationException::class.java) { (primary as MutableSet<String>).add("x") }
            java.util.UUID.fromString(secondary as String)
            assertTrue(Regex("[\\w.~-]{43,128}").matches(tertiary as String))
        }
        val ok = listOf("a".repeat(43), "-._~".repeat(32))
        assertEquals(ok, (ok + listOf("a".repeat(42), "a".repeat(129), "${ok[0]}+", null)).filter(P7.b_2::n))
    }
}
