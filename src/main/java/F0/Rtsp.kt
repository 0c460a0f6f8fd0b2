package F0

import A0.x_2
import A5.P_2
import I3.P0_2
import O3.K_2
import O3.j_2
import O3.s0_2
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import app.dispatch.DispatchRunnable
import java.io.OutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.Executor
import java.util.regex.Pattern

private const val TIME_UNSET = p0.C_2.TIME_UNSET
private fun q(s: String) = m0.G_2.b(s, null)

// Request URI without the user info.
private fun w(u: Uri?) = if (u == null) "*" else u.encodedUserInfo?.let { u.toString().replaceFirst("$it@", "") } ?: u.toString()

fun interface k_2 { fun e(m: String, t: Throwable?) }

fun interface l_2 { fun d(s: Long, t: List<*>) }

// RTSP client. The channel hands outgoing bytes to e (by default they are written at once).
class o_2(val a: k_2, val b: l_2, var y: Uri, val c: String?, o: OutputStream, e: Executor = Executor { it.run() }) {
    val x = s_2(this)
    val f = SparseArray<E_2>()
    val z = z_2(P0_2(7, null, this), o, e)
    var F = -1
    var A = D_2.d(y)
    var B: String? = null
    var C = 60000L
    var D: m_2? = null
    var E: v_2? = null
    var H = false
    var J = TIME_UNSET

    fun b() = x.m(x.j(6, B, s0_2.g(1, arrayOf("Range", "npt=0.000-"), null), y))

    companion object {
        fun a(o: o_2, t: Throwable) = o.a.e(t.message ?: "", t)
    }
}

// Sender: b is the CSeq of the next request, c the last request sent.
class s_2(val d: o_2) {
    var b = 0
    private var c: E_2? = null

    fun j(m: Int, s: String?, h: s0_2, u: Uri?): E_2 {
        val p = P_2(b++, d.c, s)
        val e = d.E
        val a = d.A
        if (e != null && a != null && u != null) p.c("Authorization", e.e(a, u, m))
        for ((k, v) in h.a) p.c(k as String, v as String)
        return E_2(u, m, p_2(p), h)
    }

    fun m(r: E_2) {
        val q = r.c.b("CSeq")!!.toInt()
        d.f.put(q, r)
        c = r
        val l = O3.F_2(8).b("${D_2.g(r.b)} ${w(r.a)} RTSP/1.0")
        for (k in r.c.a.d.keySet()) for (v in r.c.a.g(k as String)) l.b("$k: $v")
        d.z.b(l.b("").b("").g())
    }

    fun l() {
        val r = c ?: return
        m(j(r.b, d.B, r.d, r.a))
    }
}

// Message channel: f = closed, a = the receiver of incoming messages (DispatchRunnable kind 7).
class z_2(val a: P0_2, o: OutputStream, e: Executor) {
    var f = false
    val c = A_2(o, this, e)

    fun b(l: List<*>) = c.b.execute(DispatchRunnable(8, c, B7.t_2(D_2.h).b(l).toByteArray()))

    fun e() {
        f = true
        c.a.close()
    }
}

class A_2(val a: OutputStream, val d: z_2, val b: Executor)

class E_2(val a: Uri?, val b: Int, val c: p_2, val d: s0_2)

class n_2(val b: Int, val c: p_2, val d: String)

class p_2(p: P_2) {
    val a = j_2(p.a.mapValues { K_2(it.value) })
    fun b(n: String) = a.g(a(n)).firstOrNull()

    companion object {
        private val N = listOf(
            "Accept", "Allow", "Authorization", "Content-Base", "Content-Length", "Content-Type", "CSeq",
            "Location", "Public", "Range", "RTP-Info", "Session", "Transport", "User-Agent", "WWW-Authenticate"
        )

        fun a(n: String) = N.firstOrNull { it.equals(n, true) } ?: n
    }
}

class w_2(m: String) : x_2(m)

class u_2(val a: String, val b: String)

class B_2(val c: String, val b: Long)

// WWW-Authenticate: a = 1 Basic, 2 Digest; b realm, c nonce, d opaque. e gives the Authorization value.
class v_2(val a: Int, val b: String, val c: String, val d: String) {
    fun e(u: u_2, q: Uri, m: Int): String {
        val r = w(q)
        if (a == 1) return "Basic " + Base64.getEncoder().encodeToString("${u.a}:${u.b}".toByteArray())
        val h = { s: String -> "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray()))) }
        val x = h(h("${u.a}:$b:${u.b}") + ":$c:" + h("${D_2.g(m)}:$r"))
        return "Digest username=\"${u.a}\", realm=\"$b\", nonce=\"$c\", uri=\"$r\", response=\"$x\"" +
            if (d.isEmpty()) "" else ", opaque=\"$d\""
    }
}

class C_2 {
    var a = 0L
    override fun toString(): String = java.lang.Long.toBinaryString(a)
}

class D_2 {
    companion object {
        val a: Pattern = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0")
        val b: Pattern = Pattern.compile("RTSP/1\\.0 (\\d{3})(?: .*)?")
        const val h = "\r\n"
        private val M = listOf(
            "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY", "RECORD",
            "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"
        )

        fun a(n: String) = (M.indexOf(n) + 1).also { require(it > 0) }
        fun g(m: Int) = M[m - 1]

        // Unknown names in Public are skipped.
        fun b(p: String?) = p?.split(",")?.map { M.indexOf(it.trim()) + 1 }?.filter { it > 0 } ?: emptyList()

        fun c(s: String): B_2 {
            val r = Regex("([^;\\s]+)(?:;\\s*timeout=(\\d{1,9}))?").matchEntire(s.trim()) ?: throw q("Invalid Session header: $s")
            return B_2(r.groupValues[1], r.groups[2]?.value?.toLong()?.times(1000) ?: 60000)
        }

        fun d(u: Uri) = u.userInfo?.let { u_2(it.substringBefore(':'), it.substringAfter(':', "")) }

        fun e(s: String): v_2 {
            val t = when (s.trim().substringBefore(' ').lowercase()) {
                "basic" -> 1
                "digest" -> 2
                else -> throw q("Invalid WWW-Authenticate header: $s")
            }
            val p = Regex("(\\w+)=\"([^\"]*)\"").findAll(s).associate { it.groupValues[1] to it.groupValues[2] }
            val r = p["realm"]
            if (r == null || t == 2 && p["nonce"] == null) throw q("Invalid WWW-Authenticate header: $s")
            return v_2(t, r, p["nonce"] ?: "", p["opaque"] ?: "")
        }
    }
}

// Range: a start ms, b end ms (unset when open).
class F_2(val a: Long, val b: Long) {
    companion object {
        val c = F_2(0, TIME_UNSET)

        fun a(r: String): F_2 {
            val m = Regex("npt=(now|\\d+(?:\\.\\d*)?)-(\\d+(?:\\.\\d*)?)?").matchEntire(r.trim()) ?: throw q("Invalid Range: $r")
            val t = { s: String -> (s.toDouble() * 1000).toLong() }
            val s = m.groupValues[1]
            return F_2(if (s == "now") 0 else t(s), m.groups[2]?.value?.let(t) ?: TIME_UNSET)
        }
    }
}

// RTP-Info entry: a rtptime, b seq (unset: TIME_UNSET and -1), c track uri.
class G_2(val a: Long, val b: Int, val c: Uri) {
    companion object {
        fun a(u: Uri, s: String): K_2<G_2> = try {
            K_2(s.split(",").map { e ->
                var r = TIME_UNSET
                var n = -1
                var l: Uri? = null
                for (p in e.split(";")) {
                    val (k, v) = p.split("=", limit = 2).map { it.trim() }
                    when (k) {
                        "url" -> Uri.parse(v).let { l = if (it.isAbsolute) it else u.buildUpon().appendEncodedPath(v).build() }
                        "seq" -> n = v.toInt()
                        "rtptime" -> r = v.toLong()
                    }
                }
                if (l == null || n == -1 && r == TIME_UNSET) throw q("Invalid RTP-Info: $s")
                G_2(r, n, l!!)
            })
        } catch (x: RuntimeException) {
            throw m0.G_2.b(s, x)
        }
    }
}

// Session description: a session-level fields and attributes, b one map per media ("m" = its m= line).
class J_2(val a: Map<String, String>, val b: List<Map<String, String>>) {
    companion object {
        fun a(s: String): J_2 {
            val a = LinkedHashMap<String, String>()
            val b = ArrayList<Map<String, String>>()
            var c = a
            for (l in s.lines()) {
                if (l.isEmpty()) continue
                if (l.length < 2 || l[1] != '=') throw q("Malformed SDP line: $l")
                val v = l.substring(2)
                if (l[0] == 'm') c = LinkedHashMap<String, String>().also { b.add(it) }
                if (l[0] == 'a') c[v.substringBefore(':')] = v.substringAfter(':', "") else c[l.substring(0, 1)] = v
            }
            return J_2(a, b)
        }
    }
}

// Keep-alive: sends OPTIONS every d ms on the main looper.
class m_2(val b: o_2, val d: Long) : Runnable {
    val a = Handler(Looper.getMainLooper())
    var c = false

    override fun run() {
        b.x.m(b.x.j(4, b.B, s0_2.g(0, arrayOf(), null), b.y))
        a.postDelayed(this, d)
    }
}
