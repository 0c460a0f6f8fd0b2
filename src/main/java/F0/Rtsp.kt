/*
 * Client side of RTSP. o_2 holds the session state, and s_2 builds each request from a CSeq, an
 * optional Session header and Authorization, and extra headers, then writes it as CRLF-ended lines
 * onto the z_2 channel. Every sent request is kept by CSeq in the client's f map, so a reply can
 * be matched to it. D_2, F_2, G_2 and J_2 parse method names and the Session, WWW-Authenticate,
 * Range, RTP-Info and session-description texts, and all of them report bad input through
 * parseError. m_2 keeps the session alive by sending OPTIONS on the main looper at a fixed
 * interval.
 */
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
import p0.C_2.Companion.TIME_UNSET

/**
 * Every parser below throws the value this returns when its input is malformed.
 */
private fun parseError(message: String) = m0.G_2.b(message, null)

// Request URI without the user info.
private fun requestUri(uri: Uri?) = if (uri == null) "*" else uri.encodedUserInfo?.let { uri.toString().replaceFirst("$it@", "") } ?: uri.toString()

fun interface k_2 { fun e(message: String, cause: Throwable?) }

fun interface l_2 { fun d(startTime: Long, trackTimings: List<*>) }

// RTSP client. The channel hands outgoing bytes to e (by default they are written at once).
class o_2(val a: k_2, val b: l_2, var y: Uri, val c: String?, outputStream: OutputStream, executor: Executor = Executor { it.run() }) {
    // The sender, which reads c, A, E and B back from this client each time it builds a request.
    val x = s_2(this)
    // Sent requests keyed by CSeq, so a response can be matched to the request it answers.
    val f = SparseArray<E_2>()
    // The outgoing channel; its P0_2 of kind 7, with this client as c, receives incoming messages.
    val z = z_2(P0_2(7, null, this), outputStream, executor)
    var F = -1
    // Credentials come from the Uri's user info and are null when the Uri has none.
    var A = D_2.d(y)
    // The session id, which is sent as the Session header only once it is non-null.
    var B: String? = null
    // Session timeout in ms; the default of 60000 matches what D_2.c uses when no timeout is
    // given.
    var C = 60000L
    var D: m_2? = null
    // Authorization is added only when this challenge and the credentials are both set and the
    // request has a Uri.
    var E: v_2? = null
    var H = false
    var J = TIME_UNSET

    // Sends PLAY (method 6) under the current session, with Range npt=0.000-, which means from the
    // start with no end.
    fun b() = x.m(x.j(6, B, s0_2.g(1, arrayOf("Range", "npt=0.000-"), null), y))

    companion object {
        // Reports the error to the listener a, using an empty message when the throwable has none.
        fun a(client: o_2, error: Throwable) = client.a.e(error.message ?: "", error)
    }
}

// Sender: b is the CSeq of the next request, lastRequest the last request sent.
class s_2(val d: o_2) {
    var b = 0
    private var lastRequest: E_2? = null

    /**
     * The CSeq is taken and advanced here, so every built request uses up a number even if it is
     * never sent.
     */
    fun j(method: Int, sessionId: String?, headers: s0_2, uri: Uri?): E_2 {
        val headersBuilder = P_2(b++, d.c, sessionId)
        val authentication = d.E
        val credentials = d.A
        if (authentication != null && credentials != null && uri != null) headersBuilder.c("Authorization", authentication.e(credentials, uri, method))
        // Extra headers follow CSeq, User-Agent, Session and Authorization, and a repeated name is
        // added as a further value.
        for ((name, value) in headers.a) headersBuilder.c(name as String, value as String)
        return E_2(uri, method, p_2(headersBuilder), headers)
    }

    /**
     * The request needs a numeric CSeq header, which every request from j has; otherwise !! or
     * toInt throws.
     */
    fun m(request: E_2) {
        val sequenceNumber = request.c.b("CSeq")!!.toInt()
        // A later request with the same CSeq replaces the earlier one in the map.
        d.f.put(sequenceNumber, request)
        lastRequest = request
        val lines = O3.F_2(8).b("${D_2.g(request.b)} ${requestUri(request.a)} RTSP/1.0")
        for (name in request.c.a.d.keySet()) for (value in request.c.a.g(name as String)) lines.b("$name: $value")
        // Once joined with CRLF, the two empty lines end the last header and add the blank line
        // that ends the message.
        d.z.b(lines.b("").b("").g())
    }

    /**
     * Resends the last request with a new CSeq and the current session id and Authorization,
     * keeping its method, extra headers and Uri; it does nothing if no request has been sent yet.
     */
    fun l() {
        val request = lastRequest ?: return
        m(j(request.b, d.B, request.d, request.a))
    }
}

// Message channel: f = closed, a = the receiver of incoming messages (DispatchRunnable kind 7).
class z_2(val a: P0_2, outputStream: OutputStream, executor: Executor) {
    var f = false
    val c = A_2(outputStream, this, executor)

    /**
     * Joins the lines with CRLF and passes the UTF-8 bytes and c to DispatchRunnable kind 8 on c's
     * executor, which by default runs on the calling thread.
     */
    fun b(lines: List<*>) = c.b.execute(DispatchRunnable(8, c, B7.t_2(D_2.h).b(lines).toByteArray()))

    fun e() {
        // The channel is marked closed before the stream is closed.
        f = true
        c.a.close()
    }
}

class A_2(val a: OutputStream, val d: z_2, val b: Executor)

/**
 * A request with its Uri (null becomes "*" in the request line), its method number, its headers,
 * and the extra headers that s_2.l reuses.
 */
class E_2(val a: Uri?, val b: Int, val c: p_2, val d: s0_2)

class n_2(val b: Int, val c: p_2, val d: String)

class p_2(builder: P_2) {
    /**
     * Each name's values become a K_2 list, and names keep the builder's insertion order because
     * mapValues returns a LinkedHashMap.
     */
    val a = j_2(builder.a.mapValues { K_2(it.value) })
    /**
     * The name is looked up in its canonical spelling, so "cseq" finds "CSeq"; the result is the
     * first value, or null.
     */
    fun b(name: String) = a.g(a(name)).firstOrNull()

    companion object {
        private val HEADER_NAMES = listOf(
            "Accept", "Allow", "Authorization", "Content-Base", "Content-Length", "Content-Type", "CSeq",
            "Location", "Public", "Range", "RTP-Info", "Session", "Transport", "User-Agent", "WWW-Authenticate"
        )

        // A known name is matched ignoring case, so "content-type" becomes "Content-Type"; an
        // unknown name passes through unchanged and stays case-sensitive on lookup.
        fun a(name: String) = HEADER_NAMES.firstOrNull { it.equals(name, true) } ?: name
    }
}

class w_2(message: String) : x_2(message)

/**
 * Username a and password b.
 */
class u_2(val a: String, val b: String)

/**
 * Session id c and timeout b in ms.
 */
class B_2(val c: String, val b: Long)

// WWW-Authenticate: a = 1 Basic, 2 Digest; b realm, c nonce, d opaque. e gives the Authorization value.
class v_2(val a: Int, val b: String, val c: String, val d: String) {
    fun e(credentials: u_2, uri: Uri, method: Int): String {
        val digestUri = requestUri(uri)
        // Basic ignores the uri and the method and is the Base64 of "user:password".
        if (a == 1) return "Basic " + Base64.getEncoder().encodeToString("${credentials.a}:${credentials.b}".toByteArray())
        // Formats the MD5 digest as hex padded with zeros to 32 digits, because BigInteger drops
        // leading zeros.
        val md5Hex = { text: String -> "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray()))) }
        // response = MD5(MD5(user:realm:password):nonce:MD5(method:uri)), with no qop, where the
        // uri is the request URI without user info.
        val response = md5Hex(md5Hex("${credentials.a}:$b:${credentials.b}") + ":$c:" + md5Hex("${D_2.g(method)}:$digestUri"))
        // opaque is added only when the challenge carried one.
        return "Digest username=\"${credentials.a}\", realm=\"$b\", nonce=\"$c\", uri=\"$digestUri\", response=\"$response\"" +
            if (d.isEmpty()) "" else ", opaque=\"$d\""
    }
}

class C_2 {
    var a = 0L
    /**
     * Shows a as binary digits; for example, 5 gives "101".
     */
    override fun toString(): String = java.lang.Long.toBinaryString(a)
}

class D_2 {
    companion object {
        /**
         * Request line: method token, request URI and version.
         */
        val a: Pattern = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0")
        /**
         * Status line: a three-digit code followed by an optional reason phrase.
         */
        val b: Pattern = Pattern.compile("RTSP/1\\.0 (\\d{3})(?: .*)?")
        const val h = "\r\n"
        /**
         * A method's number is its position plus one, so 1 is ANNOUNCE, 4 OPTIONS, 6 PLAY and 12
         * TEARDOWN, and the order must stay as it is.
         */
        private val METHOD_NAMES = listOf(
            "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY", "RECORD",
            "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"
        )

        /**
         * The lookup is exact and case-sensitive; an unknown name gives 0 and fails require.
         */
        fun a(methodName: String) = (METHOD_NAMES.indexOf(methodName) + 1).also { require(it > 0) }
        /**
         * A method outside 1..12 throws IndexOutOfBoundsException.
         */
        fun g(method: Int) = METHOD_NAMES[method - 1]

        // Unknown names in Public are skipped.
        fun b(publicHeader: String?) = publicHeader?.split(",")?.map { METHOD_NAMES.indexOf(it.trim()) + 1 }?.filter { it > 0 } ?: emptyList()

        fun c(sessionHeader: String): B_2 {
            // The header is an id with an optional ";timeout=N" of up to nine digits in seconds;
            // "abc;timeout=30" gives id abc and 30000 ms, "abc" alone gives 60000 ms, and any
            // other parameter makes the match fail.
            val match = Regex("([^;\\s]+)(?:;\\s*timeout=(\\d{1,9}))?").matchEntire(sessionHeader.trim()) ?: throw parseError("Invalid Session header: $sessionHeader")
            return B_2(match.groupValues[1], match.groups[2]?.value?.toLong()?.times(1000) ?: 60000)
        }

        /**
         * User info "u:p" gives ("u", "p"), with no colon the password is empty, and with no user
         * info the result is null.
         */
        fun d(uri: Uri) = uri.userInfo?.let { u_2(it.substringBefore(':'), it.substringAfter(':', "")) }

        fun e(header: String): v_2 {
            // The scheme is the word before the first space, compared ignoring case.
            val scheme = when (header.trim().substringBefore(' ').lowercase()) {
                "basic" -> 1
                "digest" -> 2
                else -> throw parseError("Invalid WWW-Authenticate header: $header")
            }
            // Collects every key="value" pair; unquoted values are skipped, and a repeated key
            // keeps its last value.
            val params = Regex("(\\w+)=\"([^\"]*)\"").findAll(header).associate { it.groupValues[1] to it.groupValues[2] }
            val realm = params["realm"]
            // A realm is always required and a nonce only for Digest, so a Basic challenge gets an
            // empty nonce.
            if (realm == null || scheme == 2 && params["nonce"] == null) throw parseError("Invalid WWW-Authenticate header: $header")
            return v_2(scheme, realm, params["nonce"] ?: "", params["opaque"] ?: "")
        }
    }
}

// Range: a start ms, b end ms (unset when open).
class F_2(val a: Long, val b: Long) {
    companion object {
        /**
         * An open range that starts at zero.
         */
        val c = F_2(0, TIME_UNSET)

        fun a(range: String): F_2 {
            // Accepts npt=start-[end] in seconds, with "now" counted as 0; "npt=1.5-3" gives 1500
            // and 3000 ms, and "npt=0-" leaves the end unset.
            val match = Regex("npt=(now|\\d+(?:\\.\\d*)?)-(\\d+(?:\\.\\d*)?)?").matchEntire(range.trim()) ?: throw parseError("Invalid Range: $range")
            // toLong cuts off any fraction of a millisecond.
            val toMillis = { seconds: String -> (seconds.toDouble() * 1000).toLong() }
            val start = match.groupValues[1]
            return F_2(if (start == "now") 0 else toMillis(start), match.groups[2]?.value?.let(toMillis) ?: TIME_UNSET)
        }
    }
}

// RTP-Info entry: a rtptime, b seq (unset: TIME_UNSET and -1), c track uri.
class G_2(val a: Long, val b: Int, val c: Uri) {
    companion object {
        fun a(baseUri: Uri, rtpInfo: String): K_2<G_2> = try {
            // Entries are split at commas and their attributes at semicolons.
            K_2(rtpInfo.split(",").map { entry ->
                var rtpTime = TIME_UNSET
                var sequence = -1
                var trackUri: Uri? = null
                for (attribute in entry.split(";")) {
                    // An attribute with no "=" gives a single part, so the destructuring throws
                    // and the error is rethrown below.
                    val (key, value) = attribute.split("=", limit = 2).map { it.trim() }
                    when (key) {
                        "url" -> Uri.parse(value).let { trackUri = if (it.isAbsolute) it else baseUri.buildUpon().appendEncodedPath(value).build() }
                        "seq" -> sequence = value.toInt()
                        "rtptime" -> rtpTime = value.toLong()
                    }
                }
                // Each entry needs a url and at least one of seq or rtptime; for example,
                // "url=trackID=1;seq=7" resolves trackID=1 against the base Uri and leaves rtptime
                // unset.
                if (trackUri == null || sequence == -1 && rtpTime == TIME_UNSET) throw parseError("Invalid RTP-Info: $rtpInfo")
                G_2(rtpTime, sequence, trackUri!!)
            })
        } catch (e: RuntimeException) {
            // Runtime failures such as bad numbers are rethrown with the whole header and the
            // cause.
            throw m0.G_2.b(rtpInfo, e)
        }
    }
}

// Session description: a session-level fields and attributes, b one map per media ("m" = its m= line).
class J_2(val a: Map<String, String>, val b: List<Map<String, String>>) {
    companion object {
        fun a(description: String): J_2 {
            val sessionFields = LinkedHashMap<String, String>()
            val mediaFields = ArrayList<Map<String, String>>()
            var currentFields = sessionFields
            // lines() splits on CRLF, CR or LF, so CRLF input leaves no trailing CR behind.
            for (line in description.lines()) {
                if (line.isEmpty()) continue
                // Any non-empty line must have '=' as its second character.
                if (line.length < 2 || line[1] != '=') throw parseError("Malformed SDP line: $line")
                val value = line.substring(2)
                // Lines before the first m= line fill the session map, and each m= line starts a
                // new media map that stores its own value under "m".
                if (line[0] == 'm') currentFields = LinkedHashMap<String, String>().also { mediaFields.add(it) }
                // An a= attribute splits at its first colon, so "a=rtpmap:96 H264/90000" stores
                // rtpmap -> "96 H264/90000" and a flag such as "a=recvonly" maps to ""; any other
                // line is stored under its letter, and a repeated key keeps its last value.
                if (line[0] == 'a') currentFields[value.substringBefore(':')] = value.substringAfter(':', "") else currentFields[line.substring(0, 1)] = value
            }
            return J_2(sessionFields, mediaFields)
        }
    }
}

// Keep-alive: sends OPTIONS every d ms on the main looper.
class m_2(val b: o_2, val d: Long) : Runnable {
    /**
     * Posting through the main looper means run executes on the main thread.
     */
    val a = Handler(Looper.getMainLooper())
    var c = false

    /**
     * Each run sends OPTIONS with no extra headers and reposts itself, so the loop keeps going
     * until its callbacks are removed from a.
     */
    override fun run() {
        b.x.m(b.x.j(4, b.B, s0_2.g(0, arrayOf(), null), b.y))
        a.postDelayed(this, d)
    }
}
