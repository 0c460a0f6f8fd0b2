/*
 * Exercises dispatch kinds and RequestHelper overloads used by the analytics, crash, transport and
 * session parts. Each test builds its own objects, covering callback delivery, user-id storage,
 * event forwarding timing, URL building, an HTTPS GET, batch and row upload outcomes, status
 * mapping, telemetry throttling, upload priority, job completion, JSON encoding and session
 * components. newUploader seeds the rows keyed 1 to 3 with app ids, and uploadBatch checks that L
 * is cleared after every outcome. Several tests rely on inline executors and Robolectric looper or
 * clock control, so the results can be checked synchronously.
 */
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
import javax.net.ssl.HttpsURLConnection
import kotlin.concurrent.thread
import kotlin.system.measureTimeMillis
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
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Returns null when the action completes, or the exception's message when it throws.
     */
    private fun errorMessage(action: () -> Unit) = try { action(); null } catch (e: Exception) { e.message }
    /**
     * Rows 1, 2 and 3 get the app ids "p", secondRowAppId and "q"; the upload tests act on row 1.
     */
    private fun newUploader(secondRowAppId: String = "p") = V1(Q1_2().apply { a[1] = "p"; a[2] = secondRowAppId; a[3] = "q" }, R1_2(context))

    @Test fun errorCallbackGetsMessageAndFalse() {
        var got: Any? = null
        // Kind 5 passes the message together with false to the callback.
        DispatchRunnable(5, E4.l_2 { s, b -> got = s to b }, "m").run()
        assertEquals("m" to false, got)
    }

    @Test fun userIdIsMarkedAndWrittenOnce() {
        val queuedWrites = ArrayList<Runnable>()
        val userIdFile = File(context.filesDir, "m")
        val userMetadata = E4.u_2(F4.f_2(F4.g_2 { queuedWrites.add(it) }), userIdFile)
        val userId = "x".repeat(1024)
        // Both raw values trim to the same id. The first trims to 1025 characters ending in "y",
        // and truncation to 1024 drops the "y". The second trims to 1024 directly, so the repeat
        // queues no second write.
        for (rawUserId in listOf(" ${userId}y", "$userId \n")) DispatchRunnable(6, E4.s_2(E4.r_2(userMetadata)), rawUserId).run()
        // x stays marked while the write is still queued.
        assertEquals(1 to true, queuedWrites.size to userMetadata.x.isMarked)
        queuedWrites[0].run()
        // Running the queued write stores the id and clears the mark.
        assertEquals(userId to false, userIdFile.readText() to userMetadata.x.isMarked)
    }

    @Test fun analyticsEventWaitsForAeCallback() {
        val eventForwarder = A5.x_2(null, 0)
        val eventLogger = RequestHelper(eventForwarder)
        eventForwarder.a = eventLogger
        // When the forwarder is the logger itself, o returns in under 400 ms.
        assertTrue(measureTimeMillis { eventLogger.o(Bundle()) } < 400)
        eventForwarder.a = object : C4.a_2 { override fun i(name: String?, params: Bundle?) = eventLogger.i("_x", params) }
        // When the forwarder re-emits "_x" through i, o takes 500 to 3000 ms and leaves tertiary
        // null.
        assertTrue(measureTimeMillis { eventLogger.o(null) } in 500..3000)
        assertNull(eventLogger.tertiary)
    }

    @Test fun buildUrl() {
        // Values are form-encoded as UTF-8: é becomes %C3%A9, a space becomes +, and & becomes
        // %26. The key "a b" is left as is, and a null value becomes empty.
        val expectedQuery = "a b=%C3%A9+%26&n="
        // "?" is added when there is no query, "&" when there is one, and nothing when the URL
        // already ends in "&".
        for ((baseUrl, expectedPrefix) in listOf("h" to "h?", "h?x=1" to "h?x=1&", "h?x=1&" to "h?x=1&"))
            assertEquals(expectedPrefix + expectedQuery, RequestHelper.buildUrl(baseUrl, linkedMapOf("a b" to "é &", "n" to null)))
    }

    @Test fun fetchGet() {
        val server = MockWebServer()
        val serverCertificate = HeldCertificate.Builder().addSubjectAlternativeName(server.hostName).build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(serverCertificate).build().sslSocketFactory(), false)
        server.enqueue(MockResponse().setResponseCode(201).setBody("hé"))
        val originalFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        // The default factory is switched so the client trusts the test's own certificate, and the
        // finally block restores it.
        HttpsURLConnection.setDefaultSSLSocketFactory(HandshakeCertificates.Builder().addTrustedCertificate(serverCertificate.certificate).build().sslSocketFactory())
        try {
            val response = RequestHelper(server.url("/s?x=1").toString(), hashMapOf("q" to "a b")).apply { put("K", "v") }.fetchGet()
            val request = server.takeRequest()
            // The parameter is appended to the existing query, and the 201 code and the UTF-8 body
            // come back in a and b.
            assertEquals("201 hé GET /s?x=1&q=a+b v", "${response.a} ${response.b} ${request.method} ${request.path} ${request.getHeader("K")}")
        } finally { HttpsURLConnection.setDefaultSSLSocketFactory(originalFactory); server.shutdown() }
    }

    private fun uploadBatch(code: Int, error: IOException? = null, body: String = "", secondRowAppId: String = "p"): V1 {
        val uploader = newUploader(secondRowAppId)
        uploader.L = true
        RequestHelper(uploader, "p", W1_2(1)).f(null, code, error, body.toByteArray(), null)
        // Result handling clears L for every outcome passed through this helper.
        assertFalse(uploader.L)
        return uploader
    }

    @Test fun batchUploadResultDeletesOrRetries() {
        var uploader = uploadBatch(200)
        // A 200 deletes row 1 and records app id "p".
        assertEquals(listOf(2L, 3L) to listOf("p"), uploader.c.a.keys.toList() to uploader.u)
        assertTrue(uploader.g.E.m[0].startsWith("Succ"))
        // A 204 whose second row belongs to another app leaves n at 1.
        assertEquals(1, uploadBatch(204, secondRowAppId = "q").n)
        val bodyStart = "a".repeat(32)
        uploader = uploadBatch(500, body = bodyStart + "b")
        // The failure log keeps the status code and only the first 32 characters of the body, so
        // the 33rd character "b" is cut off.
        assertTrue(uploader.g.B.m[0].endsWith("500, $bodyStart"))
        // A 500, and a 200 that comes with an IOException, both put row 1 into c.e and set n to 1.
        for (failed in listOf(uploader, uploadBatch(200, IOException()))) assertEquals(setOf(1L) to 1, failed.c.e to failed.n)
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        uploader = uploadBatch(200)
        // With no active network, a 200 records no app ids, and n is still 1.
        assertEquals(listOf<String>() to 1, uploader.u to uploader.n)
    }

    @Test fun rowsUploadResultGoesToUploader() {
        val uploader = newUploader()
        RequestHelper(uploader, "p", arrayListOf(1L, 2L)).f(null, 200, null, null, null)
        // The row-list overload deletes rows 1 and 2 and keeps row 3.
        assertEquals(setOf(3L), uploader.c.a.keys)
    }

    private fun sgtmUploadStatus(code: Int, error: IOException? = null): g1_2 {
        // Row-store work runs inline, so d is filled before the assertion.
        val rowStore = Y1_2 { it.run() }
        val statusRef = AtomicReference<g1_2>()
        var seen: g1_2? = null
        // The waiter blocks on the statusRef monitor until a status is set, so the code under test
        // has to notify on statusRef.
        val waiter = thread { synchronized(statusRef) { while (statusRef.get() == null) (statusRef as Object).wait(); seen = statusRef.get() } }
        // Spins until the waiter is parked in wait() before the status is produced.
        while (waiter.state != Thread.State.WAITING) Thread.sleep(1)
        RequestHelper(a1_2(t0_2(v = rowStore)), statusRef, L1_2(7, 9), 0).a(code, error, null)
        // If no notification arrives within 5000 ms, seen stays null and the !! below fails.
        waiter.join(5000)
        assertEquals(d_2(seen!!.a, 7, 9), rowStore.d[7L])
        return seen!!
    }

    @Test fun sgtmStatus() {
        val statuses = listOf(200, 204, 304, 429, 503, 50, 500).map { sgtmUploadStatus(it) } + sgtmUploadStatus(200, IOException())
        // 200, 204 and 304 map to SUCCESS; 429 and 503 map to BACKOFF; 50 and 500 map to FAILURE.
        // An IOException means FAILURE even with a 200.
        assertEquals(listOf(SUCCESS, SUCCESS, SUCCESS, BACKOFF, BACKOFF, FAILURE, FAILURE, FAILURE), statuses)
    }

    @Test fun telemetryIsSentAtMostEveryThirtyMinutes() {
        val telemetryReporter = RequestHelper(context, t0_2())
        val api = telemetryReporter.secondary as s3.d_2
        fun reportAndExpectSent(sentCount: Int) { telemetryReporter.reportTelemetry(200, 5, 1, 2); shadowOf(Looper.getMainLooper()).idle(); assertEquals(sentCount, api.s.size) }
        reportAndExpectSent(1); reportAndExpectSent(2)
        // A report made while api.u is false is not sent.
        api.u = false; reportAndExpectSent(2)
        api.u = true
        // After that report, sending stays blocked through exactly 30 minutes of clock time and
        // resumes 1 ms later.
        advanceBy(ofMinutes(30)); reportAndExpectSent(2)
        advanceBy(ofMillis(1)); reportAndExpectSent(3)
    }

    @Test fun uploadAtHighestPriorityAndMissingOptions() {
        val latch = CountDownLatch(2)
        // Kind 12 sends at HIGHEST priority even though the context asks for DEFAULT, and this is
        // attempt 1.
        DispatchRunnable(12, L4.c_2(L4.e_2(T2.k("b", null, Q2.d_2.DEFAULT))), latch).run()
        val (transportContext, attemptNumber) = T2.r_2.a().d.s.last()
        assertEquals(listOf("b", Q2.d_2.HIGHEST, 1), listOf(transportContext.a, transportContext.c, attemptNumber))
        DispatchRunnable(12, L4.c_2(L4.e_2(null)), latch).run()
        // The null-transport path counts the latch down too, so two runs bring it to zero.
        assertEquals(0, latch.count)
        val optionsBuilder = RequestHelper(null, null, null, 0)
        // Building with nothing set names both missing properties, and a null backend name is
        // rejected at once.
        assertEquals(listOf("Missing required properties: backendName priority", "Null backendName"), listOf(errorMessage { optionsBuilder.buildOptions() }, errorMessage { optionsBuilder.setBackendName(null) }))
    }

    @Test fun jobIsFinishedWithoutReschedule() {
        val service = JobInfoSchedulerService()
        DispatchRunnable(28, service, JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null)).run()
        // Kind 28 finishes the job without asking for a reschedule.
        assertEquals(true to false, shadowOf(service).isJobFinished to shadowOf(service).isRescheduleNeeded)
    }

    @Test fun applyJson() {
        val json = TaskDispatcher(0).apply(EventRecord("é", 5, mapOf("k" to 1, "n" to null))) as ByteArray
        // The JSON is written as UTF-8 bytes, and the null-valued parameter is omitted.
        assertArrayEquals("""{"name":"é","timestamp":5,"params":{"k":1}}""".toByteArray(), json)
    }

    @Test fun sessions() {
        // The e7.j_2 instance runs each task inline.
        val components = hashMapOf<Class<*>, Any>(Context::class.java to context, e7.j_2::class.java to e7.j_2 { it.run() })
        // Unregistered types are built through their no-argument constructor.
        val resolver = object : ComponentResolver { override fun get(type: Class<*>) = components[type] ?: type.newInstance() }
        // The T.i_2 created by kind 1 is registered so that kind 2 can resolve it.
        components[T.i_2::class.java] = TaskDispatcher(1).create(resolver) as T.i_2
        (TaskDispatcher(2).create(resolver) as D5.s_2).run { e("k", "v"); assertEquals("v", d("k")) }
    }
}
