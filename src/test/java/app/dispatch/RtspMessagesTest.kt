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
    val err = ArrayList<Pair<String, Throwable?>>()
    val play = ArrayList<Pair<Long, List<*>>>()
    val out = ByteArrayOutputStream()
    val ok = "RTSP/1.0 200 OK"
    fun cl(u: String = "rtsp://h/s") = o_2({ m, t -> err.add(m to t) }, { s, t -> play.add(s to t) }, Uri.parse(u), "UA", out)
    fun o_2.req(m: Int, vararg h: Any) { x.m(x.j(m, B, s0_2.g(h.size / 2, arrayOf(*h), null), y)); out.reset() }
    fun o_2.rx(vararg l: String) = DispatchRunnable(7, z.a, K_2.F(arrayOf(*l))).run()
    fun sent() = String(out.toByteArray()).also { out.reset() }
    fun ms(n: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(n))
    fun desc(c: Int, h: String = "h/s", a: String = "") = "DESCRIBE rtsp://$h RTSP/1.0\r\nCSeq: $c\r\nUser-Agent: UA\r\n${a}Accept: application/sdp\r\n\r\n"

    @Test fun describeResponse() {
        val c = cl(); c.req(2)
        c.rx(ok, "CSeq: 0", "content-type: application/sdp", "", "v=0", "s=x", "m=video 0 RTP/AVP 96", "a=control:t1")
        val d = (c.z.a as P0_2).d!!
        assertEquals("application/sdp", (d.b as p_2).b("Content-Type"))
        assertEquals("t1", (d.c as J_2).b[0]["control"])
    }

    @Test fun serverRequest() {
        val c = cl(); c.B = "sid"
        c.rx("GET_PARAMETER rtsp://h/s RTSP/1.0", "CSeq: 7", "", "")
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: UA\r\nSession: sid\r\n\r\n", sent())
        assertEquals(8, c.x.b)
    }

    @Test fun sendWritesBytesAndIgnoresWriteFailure() {
        DispatchRunnable(8, cl().z.c, "hi".toByteArray()).run()
        assertEquals("hi", sent())
        val bad = o_2({ _, _ -> }, { _, _ -> }, Uri.parse("rtsp://h"), null, object : OutputStream() { override fun write(b: Int) = throw IOException() })
        DispatchRunnable(8, bad.z.c, "hi".toByteArray()).run()
    }

    @Test fun cseqAndOtherCodes() {
        val c = cl(); c.req(2)
        c.rx("RTSP/1.0 404", "CSeq: 5", "", "")
        c.rx("RTSP/1.0 404", "cseq: 0", "", "")
        c.rx("RTSP/1.0 404 Not Found", "CSeq: 0", "", "")
        assertEquals(listOf("DESCRIBE 404"), err.map { it.first })
    }

    @Test fun options200() {
        val c = cl()
        c.req(4); c.rx(ok, "CSeq: 0", "Public: OPTIONS, PLAY", "", "")
        assertEquals("DESCRIBE not supported.", err.single().first)
        assertEquals("", sent())
        c.req(4); c.rx(ok, "CSeq: 1", "Public: OPTIONS,FOO, DESCRIBE", "", "")
        assertEquals(desc(2), sent())
        c.req(4); c.rx(ok, "CSeq: 3", "Public: ", "", "")
        assertEquals(desc(4), sent())
        c.D = m_2(c, 1000); c.req(4); c.rx(ok, "CSeq: 5", "", "")
        assertEquals("", sent())
        assertEquals(1, err.size)
    }

    @Test fun setupPlayPause() {
        val c = cl(); c.F = 0
        c.req(10, "Transport", "RTP/AVP/TCP")
        c.rx(ok, "CSeq: 0", "Session: abc; timeout=30", "Transport: RTP/AVP/TCP", "", "")
        assertEquals(listOf(1, "abc", 30000L), listOf(c.F, c.B, c.C))
        assertEquals("PLAY rtsp://h/s RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: UA\r\nSession: abc\r\nRange: npt=0.000-\r\n\r\n", sent())
        c.rx(ok, "CSeq: 1", "Range: npt=1.5-", "RTP-Info: url=t1;seq=5;rtptime=100, url=rtsp://g/t2;seq=7", "", "")
        assertEquals(2, c.F)
        assertEquals(1500000L, play[0].first)
        assertEquals(listOf("rtsp://h/s/t1 5 100", "rtsp://g/t2 7 -9223372036854775807"), play[0].second.map { it as G_2; "${it.c} ${it.b} ${it.a}" })
        c.req(6); c.rx(ok, "CSeq: 2", "RTP-Info: url=t1", "", "")
        assertEquals(0L to listOf<Any>(), play[1])
        ms(14999); assertEquals("", sent())
        ms(1); assertEquals(1, Regex("OPTIONS").findAll(sent()).count())
        c.req(5); c.rx(ok, "CSeq: 4", "", "")
        assertEquals(1, (c.z.a as P0_2).e)
    }

    @Test fun setupHeaders() {
        val c = cl(); c.F = 0; c.C = 1
        for ((q, s) in listOf(0 to "", 1 to "Session: a b", 2 to "Session: x")) {
            c.req(10, "Transport", "RTP/AVP"); c.rx(ok, "CSeq: $q", s, "Transport: RTP/AVP", "", "")
        }
        assertEquals(2, err.size)
        assertEquals(listOf("x", 60000L), listOf(c.B, c.C))
    }

    @Test fun auth401() {
        val c = cl("rtsp://u:p@h/s"); c.req(2, "Accept", "application/sdp")
        c.rx("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"", "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "", "")
        assertEquals(desc(1, a = "Authorization: Digest username=\"u\", realm=\"r\", nonce=\"n\", uri=\"rtsp://h/s\", response=\"607d88858b86ffea4761dc877df0f9a6\"\r\n"), sent())
        c.rx("RTSP/1.0 401", "CSeq: 1", "WWW-Authenticate: Basic realm=\"r\"", "", "")
        assertEquals("DESCRIBE 401", err.single().first)
        cl("rtsp://u:p@h/s").run { req(4); rx("RTSP/1.0 401", "CSeq: 0", "WWW-Authenticate: basic realm=\"r\"", "", "") }
        assertTrue(sent().contains("\r\nAuthorization: Basic dTpw\r\n"))
        cl().run { req(4); rx("RTSP/1.0 401", "CSeq: 0", "", "") }
        assertEquals("OPTIONS 401", err[1].first)
    }

    @Test fun transportAndRedirect() {
        val c = cl(); c.F = 1
        c.req(10, "Transport", "RTP/AVP;unicast"); c.rx("RTSP/1.0 461 Unsupported Transport", "CSeq: 0", "", "")
        c.req(10, "Transport", "RTP/AVP/TCP"); c.rx("RTSP/1.0 461", "CSeq: 1", "", "")
        assertEquals(listOf(w_2::class.java, A0.x_2::class.java), err.map { it.second!!.javaClass })
        c.req(2); c.rx("RTSP/1.0 302 Found", "CSeq: 2", "Location: rtsp://a:b@g:554/t", "", "")
        assertEquals(listOf(0, "a"), listOf(c.F, c.A!!.a))
        assertEquals(desc(3, "g:554/t"), sent())
        c.rx("RTSP/1.0 301 Moved", "CSeq: 3", "", "")
        assertEquals("Redirection without new location.", err[2].first)
    }

    @Test fun badHeaders() {
        val e = { f: () -> Any -> assertThrows(m0.G_2::class.java) { f() } }
        for (s in listOf("Foo realm=\"x\"", "Digest realm=\"x\"", "Basic nonce=\"n\"")) e { D_2.e(s) }
        e { F_2.a("clock=1-2") }
        for (s in listOf("seq=1", "url=x;seq=q", "url=x;seq")) e { G_2.a(Uri.parse("rtsp://h"), s) }
        assertEquals(listOf(0L, 10500L), F_2.a("npt=now-10.5").run { listOf(a, b) })
    }
}
