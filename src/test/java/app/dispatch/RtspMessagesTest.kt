/*
 * Drives an RTSP client through request and response exchanges under Robolectric and checks what
 * it writes back, which errors it reports and which playback timings it hands out. newClient wires
 * both callbacks into the errors and playbacks lists and points the client at one shared output
 * stream. request clears that stream after sending, and sent drains it, so each check sees only
 * the bytes written since the last drain. Server messages are injected line by line through
 * receive. advanceMillis moves the main looper forward for behaviour that depends on time.
 */
package app.dispatch

import F0.*
import I3.P0_2
import O3.K_2
import O3.s0_2
import android.net.Uri
import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RtspMessagesTest {
    /**
     * Each entry pairs the reported message with its optional cause; most tests compare only the
     * message text.
     */
    val errors = ArrayList<Pair<String, Throwable?>>()
    /**
     * Each entry pairs the start time with the per-track timing list passed to the playback
     * callback.
     */
    val playbacks = ArrayList<Pair<Long, List<*>>>()
    val output = ByteArrayOutputStream()
    val okStatus = "RTSP/1.0 200 OK"
    fun newClient(uri: String = "rtsp://h/s") = o_2({ message, cause -> errors.add(message to cause) }, { startTime, trackTimings -> playbacks.add(startTime to trackTimings) }, Uri.parse(uri), "UA", output)
    /**
     * Headers arrive as flat name/value pairs, so headers.size / 2 is the pair count. The output
     * is reset after sending so that later sent() calls show only bytes produced by received
     * responses.
     */
    fun o_2.request(method: Int, vararg headers: Any) { x.m(x.j(method, B, s0_2.g(headers.size / 2, arrayOf(*headers), null), y)); output.reset() }
    /**
     * Runs dispatch kind 7 on z.a with the given lines. An empty string ends the headers, as in
     * RTSP, and any lines after it form the body.
     */
    fun o_2.receive(vararg lines: String) = DispatchRunnable(7, z.a, K_2.F(arrayOf(*lines))).run()
    fun sent() = String(output.toByteArray()).also { output.reset() }
    /**
     * Idles the main looper for the given simulated time, which runs every callback posted to fire
     * within it.
     */
    fun advanceMillis(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /**
     * extraHeaders must end in CRLF, because it is placed between User-Agent and Accept.
     */
    fun describeRequest(cseq: Int, hostPath: String = "h/s", extraHeaders: String = "") = "DESCRIBE rtsp://$hostPath RTSP/1.0\r\nCSeq: $cseq\r\nUser-Agent: UA\r\n${extraHeaders}Accept: application/sdp\r\n\r\n"

    @Test fun describeResponse() {
        val client = newClient(); client.request(2)
        // The lower-case "content-type" is read back below as "Content-Type", so header lookup
        // ignores case; the SDP body follows the blank line.
        client.receive(okStatus, "CSeq: 0", "content-type: application/sdp", "", "v=0", "s=x", "m=video 0 RTP/AVP 96", "a=control:t1")
        val response = (client.z.a as P0_2).d!!
        assertEquals("application/sdp", (response.b as p_2).b("Content-Type"))
        assertEquals("t1", (response.c as J_2).b[0]["control"])
    }

    @Test fun serverRequest() {
        val client = newClient(); client.B = "sid"
        // The two empty strings are the header terminator plus an empty body.
        client.receive("GET_PARAMETER rtsp://h/s RTSP/1.0", "CSeq: 7", "", "")
        // The client rejects the server's request with 405, echoing CSeq 7 and adding its own
        // User-Agent and the session id set on B.
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: UA\r\nSession: sid\r\n\r\n", sent())
        // After handling a server CSeq of 7, x.b is expected to be one above it.
        assertEquals(8, client.x.b)
    }

    @Test fun sendWritesBytesAndIgnoresWriteFailure() {
        DispatchRunnable(8, newClient().z.c, "hi".toByteArray()).run()
        assertEquals("hi", sent())
        // This stream throws on every write, and the test passes only if run() swallows that
        // IOException.
        val failingClient = o_2({ _, _ -> }, { _, _ -> }, Uri.parse("rtsp://h"), null, object : OutputStream() { override fun write(b: Int) = throw IOException() })
        DispatchRunnable(8, failingClient.z.c, "hi".toByteArray()).run()
    }

    @Test fun cseqAndOtherCodes() {
        val client = newClient(); client.request(2)
        // CSeq 5 matches no outstanding request, so this response produces no error.
        client.receive("RTSP/1.0 404", "CSeq: 5", "", "")
        client.receive("RTSP/1.0 404", "cseq: 0", "", "")
        client.receive("RTSP/1.0 404 Not Found", "CSeq: 0", "", "")
        // Only one of the two CSeq 0 responses is reported, and the message is the method name
        // plus the bare status code, with no reason phrase.
        assertEquals(listOf("DESCRIBE 404"), errors.map { it.first })
    }

    @Test fun options200() {
        val client = newClient()
        client.request(4); client.receive(okStatus, "CSeq: 0", "Public: OPTIONS, PLAY", "", "")
        // The Public list has no DESCRIBE, so the client reports this error and sends nothing
        // further.
        assertEquals("DESCRIBE not supported.", errors.single().first)
        assertEquals("", sent())
        client.request(4); client.receive(okStatus, "CSeq: 1", "Public: OPTIONS,FOO, DESCRIBE", "", "")
        // Items may be separated with or without spaces, and the unknown FOO is ignored. The
        // follow-up DESCRIBE takes CSeq 2 because the two OPTIONS requests used 0 and 1.
        assertEquals(describeRequest(2), sent())
        client.request(4); client.receive(okStatus, "CSeq: 3", "Public: ", "", "")
        assertEquals(describeRequest(4), sent())
        // With D set, an OPTIONS 200 that has no Public header sends nothing and adds no error.
        client.D = m_2(client, 1000); client.request(4); client.receive(okStatus, "CSeq: 5", "", "")
        assertEquals("", sent())
        assertEquals(1, errors.size)
    }

    @Test fun setupPlayPause() {
        val client = newClient(); client.F = 0
        client.request(10, "Transport", "RTP/AVP/TCP")
        // "timeout=30" is in seconds and is expected in C as 30000 ms; the id before the semicolon
        // becomes B.
        client.receive(okStatus, "CSeq: 0", "Session: abc; timeout=30", "Transport: RTP/AVP/TCP", "", "")
        assertEquals(listOf(1, "abc", 30000L), listOf(client.F, client.B, client.C))
        // A successful SETUP is followed at once by a PLAY from position 0, carrying the new
        // session id.
        assertEquals("PLAY rtsp://h/s RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: UA\r\nSession: abc\r\nRange: npt=0.000-\r\n\r\n", sent())
        client.receive(okStatus, "CSeq: 1", "Range: npt=1.5-", "RTP-Info: url=t1;seq=5;rtptime=100, url=rtsp://g/t2;seq=7", "", "")
        assertEquals(2, client.F)
        // npt=1.5 is reported as 1500000, which is 1.5 seconds in microseconds.
        assertEquals(1500000L, playbacks[0].first)
        assertEquals(listOf("rtsp://h/s/t1 5 100", "rtsp://g/t2 7 -9223372036854775807"), playbacks[0].second.map { it as G_2; "${it.c} ${it.b} ${it.a}" })
        client.request(6); client.receive(okStatus, "CSeq: 2", "RTP-Info: url=t1", "", "")
        // The response to method 6 reports start 0 and an empty track list, even though an
        // RTP-Info header is present.
        assertEquals(0L to listOf<Any>(), playbacks[1])
        advanceMillis(14999); assertEquals("", sent())
        // With the 30 s session timeout, no OPTIONS is sent at 14999 ms and exactly one is sent at
        // 15000 ms.
        advanceMillis(1); assertEquals(1, Regex("OPTIONS").findAll(sent()).count())
        client.request(5); client.receive(okStatus, "CSeq: 4", "", "")
        assertEquals(1, (client.z.a as P0_2).e)
    }

    @Test fun setupHeaders() {
        val client = newClient(); client.F = 0; client.C = 1
        for ((cseq, sessionHeader) in listOf(0 to "", 1 to "Session: a b", 2 to "Session: x")) {
            // The response with no Session header and the one with "a b" are the two expected
            // errors.
            client.request(10, "Transport", "RTP/AVP"); client.receive(okStatus, "CSeq: $cseq", sessionHeader, "Transport: RTP/AVP", "", "")
        }
        assertEquals(2, errors.size)
        // When a Session header has no timeout, C becomes 60000 and replaces the preset 1.
        assertEquals(listOf("x", 60000L), listOf(client.B, client.C))
    }

    @Test fun auth401() {
        val client = newClient("rtsp://u:p@h/s"); client.request(2, "Accept", "application/sdp")
        client.receive("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"", "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "", "")
        // Given both challenges, the client answers the Digest one using the URI's user info and
        // retries with the next CSeq.
        assertEquals(describeRequest(1, extraHeaders = "Authorization: Digest username=\"u\", realm=\"r\", nonce=\"n\", uri=\"rtsp://h/s\", response=\"607d88858b86ffea4761dc877df0f9a6\"\r\n"), sent())
        client.receive("RTSP/1.0 401", "CSeq: 1", "WWW-Authenticate: Basic realm=\"r\"", "", "")
        // A second 401 after the authorised retry is reported rather than retried.
        assertEquals("DESCRIBE 401", errors.single().first)
        newClient("rtsp://u:p@h/s").run { request(4); receive("RTSP/1.0 401", "CSeq: 0", "WWW-Authenticate: basic realm=\"r\"", "", "") }
        // The scheme name "basic" is matched regardless of case.
        assertTrue(sent().contains("\r\nAuthorization: Basic dTpw\r\n"))
        newClient().run { request(4); receive("RTSP/1.0 401", "CSeq: 0", "", "") }
        // A 401 is reported directly when the URI carries no credentials.
        assertEquals("OPTIONS 401", errors[1].first)
    }

    @Test fun transportAndRedirect() {
        val client = newClient(); client.F = 1
        client.request(10, "Transport", "RTP/AVP;unicast"); client.receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 0", "", "")
        client.request(10, "Transport", "RTP/AVP/TCP"); client.receive("RTSP/1.0 461", "CSeq: 1", "", "")
        // A 461 for the unicast UDP transport and a 461 for TCP produce different cause types.
        assertEquals(listOf(w_2::class.java, A0.x_2::class.java), errors.map { it.second!!.javaClass })
        client.request(2); client.receive("RTSP/1.0 302 Found", "CSeq: 2", "Location: rtsp://a:b@g:554/t", "", "")
        // A 302 resets F to 0 and takes the user "a" from the Location URI into A.
        assertEquals(listOf(0, "a"), listOf(client.F, client.A!!.a))
        // The redirect re-sends DESCRIBE to the new host and port, using the next CSeq.
        assertEquals(describeRequest(3, "g:554/t"), sent())
        client.receive("RTSP/1.0 301 Moved", "CSeq: 3", "", "")
        assertEquals("Redirection without new location.", errors[2].first)
    }

    @Test fun badHeaders() {
        // Every malformed header below must make its parser throw m0.G_2.
        val assertParseError = { parse: () -> Any -> assertThrows(m0.G_2::class.java) { parse() } }
        // Rejected inputs: an unknown scheme, Digest with no nonce, and Basic with no realm.
        for (header in listOf("Foo realm=\"x\"", "Digest realm=\"x\"", "Basic nonce=\"n\"")) assertParseError { D_2.e(header) }
        assertParseError { F_2.a("clock=1-2") }
        // Rejected inputs: a missing url, a non-numeric seq, and seq with no value.
        for (rtpInfo in listOf("seq=1", "url=x;seq=q", "url=x;seq")) assertParseError { G_2.a(Uri.parse("rtsp://h"), rtpInfo) }
        // "now" maps to 0 and the end time is in milliseconds here, so 10.5 becomes 10500.
        assertEquals(listOf(0L, 10500L), F_2.a("npt=now-10.5").run { listOf(a, b) })
    }
}
