package app.events

import I3.*
import I3.g1_2.*
import analysis.EventRecord
import android.app.job.*
import android.content.*
import android.net.*
import android.os.*
import app.dispatch.*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import components.ComponentResolver
import java.io.*
import java.time.Duration.*
import java.util.concurrent.*
import java.util.concurrent.atomic.*
import javax.net.ssl.HttpsURLConnection as H
import kotlin.concurrent.thread
import kotlin.system.measureTimeMillis as ms
import okhttp3.mockwebserver.*
import okhttp3.tls.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock.advanceBy

@RunWith(RobolectricTestRunner::class)
class CrashAnalyticsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private fun err(f: () -> Unit) = try { f(); null } catch (e: Exception) { e.message }
    private fun v1(o: String = "p") = V1(Q1_2().apply { a[1] = "p"; a[2] = o; a[3] = "q" }, R1_2(ctx))

    @Test fun errorCallbackGetsMessageAndFalse() {
        var got: Any? = null
        DispatchRunnable(5, E4.l_2 { s, b -> got = s to b }, "m").run()
        assertEquals("m" to false, got)
    }

    @Test fun userIdIsMarkedAndWrittenOnce() {
        val q = ArrayList<Runnable>()
        val f = File(ctx.filesDir, "m")
        val u = E4.u_2(F4.f_2(F4.g_2 { q.add(it) }), f)
        val x = "x".repeat(1024)
        for (m in listOf(" ${x}y", "$x \n")) DispatchRunnable(6, E4.s_2(E4.r_2(u)), m).run()
        assertEquals(1 to true, q.size to u.x.isMarked)
        q[0].run()
        assertEquals(x to false, f.readText() to u.x.isMarked)
    }

    @Test fun analyticsEventWaitsForAeCallback() {
        val x = A5.x_2(null, 0)
        val rh = RequestHelper(x)
        x.a = rh
        assertTrue(ms { rh.o(Bundle()) } < 400)
        x.a = object : C4.a_2 { override fun i(n: String?, p: Bundle?) = rh.i("_x", p) }
        assertTrue(ms { rh.o(null) } in 500..3000)
        assertNull(rh.tertiary)
    }

    @Test fun buildUrl() {
        val q = "a b=%C3%A9+%26&n="
        for ((u, r) in listOf("h" to "h?", "h?x=1" to "h?x=1&", "h?x=1&" to "h?x=1&"))
            assertEquals(r + q, RequestHelper.buildUrl(u, linkedMapOf("a b" to "é &", "n" to null)))
    }

    @Test fun fetchGet() {
        val s = MockWebServer()
        val c = HeldCertificate.Builder().addSubjectAlternativeName(s.hostName).build()
        s.useHttps(HandshakeCertificates.Builder().heldCertificate(c).build().sslSocketFactory(), false)
        s.enqueue(MockResponse().setResponseCode(201).setBody("hé"))
        val f = H.getDefaultSSLSocketFactory()
        H.setDefaultSSLSocketFactory(HandshakeCertificates.Builder().addTrustedCertificate(c.certificate).build().sslSocketFactory())
        try {
            val r = RequestHelper(s.url("/s?x=1").toString(), hashMapOf("q" to "a b")).apply { put("K", "v") }.fetchGet()
            val q = s.takeRequest()
            assertEquals("201 hé GET /s?x=1&q=a+b v", "${r.a} ${r.b} ${q.method} ${q.path} ${q.getHeader("K")}")
        } finally { H.setDefaultSSLSocketFactory(f); s.shutdown() }
    }

    private fun up(code: Int, e: IOException? = null, body: String = "", o: String = "p"): V1 {
        val v = v1(o)
        v.L = true
        RequestHelper(v, "p", W1_2(1)).f(null, code, e, body.toByteArray(), null)
        assertFalse(v.L)
        return v
    }

    @Test fun batchUploadResultDeletesOrRetries() {
        var v = up(200)
        assertEquals(listOf(2L, 3L) to listOf("p"), v.c.a.keys.toList() to v.u)
        assertTrue(v.g.E.m[0].startsWith("Succ"))
        assertEquals(1, up(204, o = "q").n)
        val b = "a".repeat(32)
        v = up(500, body = b + "b")
        assertTrue(v.g.B.m[0].endsWith("500, $b"))
        for (w in listOf(v, up(200, IOException()))) assertEquals(setOf(1L) to 1, w.c.e to w.n)
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        v = up(200)
        assertEquals(listOf<String>() to 1, v.u to v.n)
    }

    @Test fun rowsUploadResultGoesToUploader() {
        val v = v1()
        RequestHelper(v, "p", arrayListOf(1L, 2L)).f(null, 200, null, null, null)
        assertEquals(setOf(3L), v.c.a.keys)
    }

    private fun sgtm(code: Int, e: IOException? = null): g1_2 {
        val svc = Y1_2 { it.run() }
        val ref = AtomicReference<g1_2>()
        var seen: g1_2? = null
        val t = thread { synchronized(ref) { while (ref.get() == null) (ref as Object).wait(); seen = ref.get() } }
        while (t.state != Thread.State.WAITING) Thread.sleep(1)
        RequestHelper(a1_2(t0_2(v = svc)), ref, L1_2(7, 9), 0).a(code, e, null)
        t.join(5000)
        assertEquals(d_2(seen!!.a, 7, 9), svc.d[7L])
        return seen!!
    }

    @Test fun sgtmStatus() {
        val r = listOf(200, 204, 304, 429, 503, 50, 500).map { sgtm(it) } + sgtm(200, IOException())
        assertEquals(listOf(SUCCESS, SUCCESS, SUCCESS, BACKOFF, BACKOFF, FAILURE, FAILURE, FAILURE), r)
    }

    @Test fun telemetryIsSentAtMostEveryThirtyMinutes() {
        val rh = RequestHelper(ctx, t0_2())
        val api = rh.secondary as s3.d_2
        fun r(n: Int) { rh.reportTelemetry(200, 5, 1, 2); shadowOf(Looper.getMainLooper()).idle(); assertEquals(n, api.s.size) }
        r(1); r(2)
        api.u = false; r(2)
        api.u = true
        advanceBy(ofMinutes(30)); r(2)
        advanceBy(ofMillis(1)); r(3)
    }

    @Test fun uploadAtHighestPriorityAndMissingOptions() {
        val l = CountDownLatch(2)
        DispatchRunnable(12, L4.c_2(L4.e_2(T2.k("b", null, Q2.d_2.DEFAULT))), l).run()
        val (k, n) = T2.r_2.a().d.s.last()
        assertEquals(listOf("b", Q2.d_2.HIGHEST, 1), listOf(k.a, k.c, n))
        DispatchRunnable(12, L4.c_2(L4.e_2(null)), l).run()
        assertEquals(0, l.count)
        val o = RequestHelper(null, null, null, 0)
        assertEquals(listOf("Missing required properties: backendName priority", "Null backendName"), listOf(err { o.buildOptions() }, err { o.setBackendName(null) }))
    }

    @Test fun jobIsFinishedWithoutReschedule() {
        val s = JobInfoSchedulerService()
        DispatchRunnable(28, s, JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null)).run()
        assertEquals(true to false, shadowOf(s).isJobFinished to shadowOf(s).isRescheduleNeeded)
    }

    @Test fun applyJson() {
        val b = TaskDispatcher(0).apply(EventRecord("é", 5, mapOf("k" to 1, "n" to null))) as ByteArray
        assertArrayEquals("""{"name":"é","timestamp":5,"params":{"k":1}}""".toByteArray(), b)
    }

    @Test fun sessions() {
        val d = hashMapOf<Class<*>, Any>(Context::class.java to ctx, e7.j_2::class.java to e7.j_2 { it.run() })
        val r = object : ComponentResolver { override fun get(type: Class<*>) = d[type] ?: type.newInstance() }
        d[T.i_2::class.java] = TaskDispatcher(1).create(r) as T.i_2
        (TaskDispatcher(2).create(r) as D5.s_2).run { e("k", "v"); assertEquals("v", d("k")) }
    }
}
