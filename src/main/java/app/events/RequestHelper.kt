/*
 * Routes many unrelated callback, builder and helper roles through one class: an integer kind set
 * by each constructor picks the role, and three untyped slots hold that role's state. Constructors
 * fill the slots, and the interface callbacks and helper methods cast them back to the types that
 * role stored, so each method only works on an instance built by the matching constructor. Some
 * roles keep changing state in tertiary between calls, such as the current text line, the sniffing
 * input, the loudness controller or the callback latch. Methods such as o, clear and
 * reportTelemetry synchronize on a lock, while the event-channel sink lives in an AtomicReference.
 */
package app.events

import A5.O_2
import A5.P_2
import A5.s0_2
import A5.v_2
import C0.B_2
import E2.K_2
import F0.C_2
import F6.p_2
import H4.u0_2
import I3.B1_2
import I3.L1_2
import I3.P0_2
import I3.T_2
import I3.U1_2
import I3.V1
import I3.W1_2
import I3.Z_2
import I3.a1_2
import I3.c1_2
import I3.g1_2
import I3.t0_2
import J0.e0_2
import J0.x0_2
import M2.r_2
import M2.z_2
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.internal.u_2
import com.google.common.util.concurrent.N_2
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import java.io.BufferedReader
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.InterruptedIOException
import java.io.Reader
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.HttpsURLConnection
import kotlin.random.asKotlinRandom
import l2.o_2
import app.events.b_2
import org.json.JSONException
import org.json.JSONObject
import r0.A_2
import r0.w_2
import t0.F_2
import t0.x_2

/**
 * When a method is used on an instance built for another kind, it hits a failing cast or a null
 * slot, because only f, get and toString branch on kind. For example, calling fetchGet on a kind 9
 * instance fails casting the handler in primary to String.
 */
class RequestHelper : C5.b_2, C4.b_2, C4.a_2, F6.d_2, c1_2, Z_2, M.h_2, K_2, p_2 {

    /** Selects which role this instance plays; each constructor sets its own value. */
    @JvmField
    val kind: Int

    /**
     * First slot; its type depends on the constructor, for example a queue for kind 8, an atomic
     * flag for kind 26, a codec set for the default branch of the kind-only constructor, or a base
     * Uri for kind 6.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot; it often holds a lock, a listener, a channel or a collection that goes with
     * primary, and it is null for the kinds that leave it unset.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot; several roles use it as changing working state, such as the peeked text line,
     * the sniffing input, the loudness controller or the analytics latch, and reset it to null
     * between uses.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Kinds 8, 26 and 29 get their own setup, and every other kind, 0 included, gets the codec set
     * and listener used by unregisterCodec and resetLoudnessController.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> primary = ConcurrentLinkedQueue<Any?>()
            26 -> primary = AtomicBoolean(false)
            29 -> {}
            else -> {
                // tertiary is left null here, so no loudness controller exists until
                // resetLoudnessController creates one.
                val listener = C0.n_2.a
                primary = HashSet<MediaCodec>()
                secondary = listener
            }
        }
    }

    /**
     * General constructor that the delegating constructors further down forward to; it stores the
     * three values as given, with no checks.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Builds kind 0 state from stored preferences. The default account id leads to a second stored
     * entry holding that account's serialized options.
     */
    constructor(context: Context) {
        kind = 0
        val storage = b_2.a(context)
        primary = storage
        secondary = storage.b()
        val accountId = storage.e("defaultGoogleSignInAccount")
        var options: GoogleSignInOptions? = null
        // With no stored account id, the options lookup is skipped and tertiary stays null.
        if (!TextUtils.isEmpty(accountId)) {
            val serialized = storage.e(b_2.f("googleSignInOptions", accountId))
            if (serialized != null) {
                // Unparseable stored options count as absent rather than failing construction.
                options = try { GoogleSignInOptions.B(serialized) } catch (e: JSONException) { null }
            }
        }
        tertiary = options
    }

    /**
     * For kind 6, primary is the base service Uri, either the default or the emulator one.
     */
    override fun c(): Uri { return primary as Uri }

    /**
     * For kind 6, tertiary is the storage Uri exactly as it was given to the constructor.
     */
    override fun g(): Uri { return tertiary as Uri }

    /**
     * Kind 15 forwards a batch outcome to the uploader together with its row list. Every other
     * kind, as built by the kind 16 constructor, handles the outcome for a single queued row here.
     */
    override fun f(name: String?, responseCode: Int, error: IOException?, body: ByteArray?, headers: Map<String, List<String>>?) {
        when (kind) {
            15 -> {
                val rows = secondary as ArrayList<*>
                (tertiary as V1).z(true, responseCode, error, body, primary as String?, rows, headers)
                return
            }
            else -> {
                val uploader = tertiary as V1
                uploader.c().r()
                uploader.l0()
                // A null body is read as empty, so the failure preview below still works.
                val bytes = body ?: ByteArray(0)
                val rowId = (secondary as W1_2).a
                val appId = primary as String?
                try {
                    // Success needs both an accepted status and no IOException. For example, a 204
                    // that comes with an exception still takes the retry path.
                    if ((responseCode == 200 || responseCode == 204) && error == null) {
                        val store = uploader.c
                        V1.T(store)
                        // On success the row id goes to store.y. The failure branch passes it to
                        // store.D instead.
                        store.y(rowId)
                        uploader.b().E.c("Successfully uploaded batch from upload queue. appId, status", appId, responseCode)
                        val network = uploader.b
                        V1.T(network)
                        // The call to t(appId) only happens when both network.v() and
                        // pendingStore.x(appId) return true. Otherwise N() is called.
                        if (network.v()) {
                            val pendingStore = uploader.c
                            V1.T(pendingStore)
                            if (pendingStore.x(appId)) {
                                uploader.t(appId)
                            } else {
                                uploader.N()
                            }
                        } else {
                            uploader.N()
                        }
                    } else {
                        val text = String(bytes, StandardCharsets.UTF_8)
                        // The log keeps at most 32 characters of the body. A 100-character reply
                        // is cut to its first 32, and a 10-character one is logged whole. An
                        // IOException, when present, is logged instead of the preview.
                        val preview = text.substring(0, Math.min(32, text.length))
                        uploader.b().B.d("Network upload failed. Will retry later. appId, status, error", appId, responseCode, error ?: preview)
                        val store = uploader.c
                        V1.T(store)
                        store.D(rowId)
                        uploader.N()
                    }
                } finally {
                    // Runs on every path, including exceptions thrown by the store or logger calls
                    // above, so uploader.L is reset and O() is called after each outcome.
                    uploader.L = false
                    uploader.O()
                }
            }
        }
    }

    /**
     * Turns an upload result into SUCCESS, BACKOFF or FAILURE, persists it for the row and wakes
     * threads waiting on the shared status reference.
     */
    override fun a(responseCode: Int, error: IOException?, body: ByteArray?) {
        val status: g1_2
        val client = primary as a1_2
        client.r()
        val row = tertiary as L1_2
        // 304 also counts as success here, unlike in f, where only 200 and 204 do.
        if ((responseCode == 200 || responseCode == 204 || responseCode == 304) && error == null) {
            val log = client.a.f
            t0_2.l(log)
            log.E.b(row.a, "[sgtm] Upload succeeded for row_id")
            status = g1_2.SUCCESS
        } else {
            val log = client.a.f
            t0_2.l(log)
            log.z.d("[sgtm] Upload failed for row_id. response, exception", row.a, responseCode, error)
            // The backoff codes come as one comma-separated string, and each piece must equal the
            // code's decimal text exactly. With "429,503", a 503 gives BACKOFF and a 500 gives
            // FAILURE, and a piece written as " 503" would not match.
            val backoffCodes = I3.F_2.u.a(null) as String
            status = if (backoffCodes.split(",").contains(responseCode.toString())) {
                g1_2.BACKOFF
            } else {
                g1_2.FAILURE
            }
        }
        @Suppress("UNCHECKED_CAST")
        val statusRef = secondary as AtomicReference<g1_2>
        val service = client.a.o()
        val rowId = row.a
        // The update carries the status's value, the row id and row.f, and it is written through
        // service.F before the waiters are released.
        val update = I3.d_2(status.a, rowId, row.f)
        service.r()
        service.s()
        val appData = service.H(true)
        service.F(H.m_2(8, service, appData, update, false))
        val log = client.a.f
        t0_2.l(log)
        log.E.c("[sgtm] Updated status for row_id", rowId, status)
        // The status is set before notifyAll while the monitor is held, so a thread woken from
        // wait() on statusRef reads the new value.
        synchronized(statusRef) {
            statusRef.set(status)
            (statusRef as java.lang.Object).notifyAll()
        }
    }

    override fun b(): Any? { return null }

    override fun d() {}

    /**
     * Copies the user's id into the result bundle and hands the bundle on. A missing "id" key
     * makes getString throw JSONException, which is reported as an error result instead.
     */
    override fun e(user: JSONObject?) {
        val result = primary as Bundle
        val handler = secondary as M2.n_2
        try {
            // When user is null, the safe call stores a null id rather than throwing.
            result.putString("com.facebook.platform.extra.USER_ID", user?.getString("id"))
            handler.l(tertiary as M2.q_2, result)
        } catch (ex: JSONException) {
            val client = handler.d()
            val request = handler.d().x
            val message = ex.message
            val parts = ArrayList<String>()
            parts.add("Caught exception")
            if (message != null) {
                parts.add(message)
            }
            // For example, the message "No value for id" gives "Caught exception: No value for
            // id", and a null message gives just "Caught exception".
            val text = TextUtils.join(": ", parts)
            client.c(r_2(request, 3, null, text, null))
        }
    }

    /**
     * Kind 2 builds its result from a context, a blocking dispatcher and a serializer. Every other
     * kind builds a D5.s_2 from a dispatcher and two providers. Each call asks the providers again
     * through get().
     */
    override fun get(): Any? {
        when (kind) {
            2 -> {
                val appContext = (primary as C5.c_2).b as Context
                val blockingDispatcher = (secondary as C5.c_2).b as e7.j_2
                val serializer = (tertiary as C5.d_2).get() as O_2
                return v_2.b(serializer, U1_2(A5.u_2(serializer, 0), 13), w7.B_2.b(blockingDispatcher), A5.t_2(appContext, 1))
            }
            else -> {
                val dispatcher = (primary as C5.c_2).b as e7.j_2
                val provided = (secondary as C5.d_2).get() as s0_2
                val dataStore = (tertiary as C5.d_2).get() as T.i_2
                return D5.s_2(dispatcher, provided, dataStore)
            }
        }
    }

    override fun getDescription(): ClipDescription { return secondary as ClipDescription }

    /**
     * Releases the latch that o() is waiting on, but only for the "_ae" event and only while a
     * latch is set. Any other event, or a call when no latch exists, is ignored.
     */
    override fun i(name: String?, params: Bundle?) {
        val latch = tertiary as CountDownLatch?
        if (latch != null && "_ae" == name) {
            latch.countDown()
        }
    }

    /**
     * Reports the error through the handler's client with the same "Caught exception: message"
     * text that e builds.
     */
    override fun j(error: o_2?) {
        val handler: z_2 = secondary as M2.n_2
        val client = handler.d()
        val request = handler.d().x
        val message = error?.message
        val parts = ArrayList<String>()
        parts.add("Caught exception")
        if (message != null) {
            parts.add(message)
        }
        val text = TextUtils.join(": ", parts)
        client.c(r_2(request, 3, null, text, null))
    }

    /**
     * Kind 4 only: secondary is the lock created by that constructor, so concurrent calls run one
     * at a time and each has its own latch.
     */
    override fun o(params: Bundle?) {
        synchronized(secondary!!) {
            val logger = B4.d_2.a
            logger.f("Logging event _ae to Firebase Analytics with params " + params)
            // The latch has to exist before the event is logged, because the callback i may fire
            // at once and finds nothing to count down without it.
            tertiary = CountDownLatch(1)
            (primary as A5.x_2).o(params)
            logger.f("Awaiting app exception callback from Analytics...")
            try {
                // Waits at most 500 ms. A timeout is only logged, and the caller continues either
                // way.
                if ((tertiary as CountDownLatch).await(500, TimeUnit.MILLISECONDS)) {
                    logger.f("App exception callback received from Analytics listener.")
                } else {
                    logger.g("Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (ex: InterruptedException) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null)
            }
            // Cleared after every wait, so a late callback for this event no longer finds a latch.
            tertiary = null
        }
    }

    /**
     * Kind 26: the initialized call marks the background side as ready, then replays the messages
     * queued before then. Any other method name is answered as not implemented.
     */
    override fun onMethodCall(call: F6.o_2, result: F6.q_2) {
        if (call.a == "MessagingBackground#initialized") {
            (primary as AtomicBoolean).set(true)
            Log.i("FLTFireMsgService", "FlutterFirebaseMessagingBackgroundService started!")
            val pending = FlutterFirebaseMessagingBackgroundService.y
            // Holding the queue's monitor keeps the replay and the clear together for other code
            // that locks the same queue, so an entry added in between is not lost by the clear.
            synchronized(pending) {
                for (intent in pending) {
                    FlutterFirebaseMessagingBackgroundService.z.handleBackgroundMessage(intent, null)
                }
                FlutterFirebaseMessagingBackgroundService.y.clear()
            }
            (result as E6.k).success(true)
        } else {
            (result as E6.k).notImplemented()
        }
    }

    /** Queued lines are served first; otherwise reads on, skipping blank lines. */
    @Throws(IOException::class)
    fun hasNextLine(): Boolean {
        // A non-null tertiary is a line already fetched and not yet taken, so repeated calls do
        // not consume more input. Queued lines come out unchanged, even when blank. Reader lines
        // are trimmed, and blank ones are skipped. For example, reading "  " then " a " yields
        // "a". At end of stream tertiary ends up null and the result is false.
        if (tertiary as String? == null) {
            @Suppress("UNCHECKED_CAST")
            val lines = secondary as ArrayDeque<String>
            if (!lines.isEmpty()) {
                tertiary = lines.poll()!!
                return true
            }
            var trimmed: String
            do {
                val line = (primary as BufferedReader).readLine()
                tertiary = line
                if (line == null) {
                    return false
                }
                trimmed = line.trim { it <= ' ' }
                tertiary = trimmed
            } while (trimmed.isEmpty())
        }
        return true
    }

    @Throws(IOException::class)
    fun nextLine(): String? {
        // Loads the next line if none is held, and throws NoSuchElementException once both the
        // queue and the reader are used up.
        if (!hasNextLine()) {
            throw NoSuchElementException()
        }
        val line = tertiary as String?
        tertiary = null
        return line
    }

    /**
     * Kind 11 shows the helper and how many hidden entries there are. Kind 22 prints the name and
     * the node values in braces. Every other kind falls back to the default Object text.
     */
    override fun toString(): String {
        when (kind) {
            11 -> return (secondary as C_2).toString() + ", hidden list:" + (tertiary as ArrayList<*>).size
            22 -> {
                val sb = StringBuilder(32)
                sb.append(primary as String?)
                sb.append('{')
                // The walk starts at head.c because the head node itself carries no value. A name
                // "Foo" with values 1 and 2 gives "Foo{1, 2}", and with no nodes it gives "Foo{}".
                var node = (secondary as B1_2).c as B1_2?
                var separator = ""
                while (node != null) {
                    val value = node.b as P0_2?
                    sb.append(separator)
                    if (value != null && P0_2::class.java.isArray) {
                        val text = Arrays.deepToString(arrayOf<Any?>(value))
                        sb.append(text, 1, text.length - 1)
                    } else {
                        sb.append(value)
                    }
                    node = node.c as B1_2?
                    separator = ", "
                }
                return sb.append('}').toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Kind 9: decodes a stream control call from the channel. "listen" installs a new sink,
     * "cancel" tears the stream down, and any other method is answered with a null reply.
     */
    override fun z(buffer: ByteBuffer?, reply: w6.f_2) {
        val channel = tertiary as F6.j_2
        val call = channel.c.e(buffer)
        val method = call.a
        @Suppress("UNCHECKED_CAST")
        val activeSink = secondary as AtomicReference<Any?>
        val arguments = call.b
        val name = channel.b
        val codec = channel.c
        val handler = primary as F6.i_2
        if (method.equals("listen")) {
            val sink = F6.h_2(this)
            // A listen while a stream is active first closes the old one. An error while closing
            // is only logged, so the new stream still opens.
            if (activeSink.getAndSet(sink) != null) {
                try {
                    handler.a()
                } catch (ex: RuntimeException) {
                    Log.e("EventChannel#" + name, "Failed to close existing event stream", ex)
                }
            }
            try {
                handler.b(arguments, sink)
                reply.a(codec.a(null))
            } catch (ex: RuntimeException) {
                // If opening fails, the sink reference goes back to null so that a later cancel
                // reports that no stream is active.
                activeSink.set(null)
                Log.e("EventChannel#" + name, "Failed to open event stream", ex)
                reply.a(codec.d("error", ex.message, null))
            }
        } else if (method.equals("cancel")) {
            // getAndSet makes a cancel take effect once: a second cancel finds null and gets the
            // "No active stream to cancel" error.
            if (activeSink.getAndSet(null) != null) {
                try {
                    handler.a()
                    reply.a(codec.a(null))
                } catch (ex: RuntimeException) {
                    Log.e("EventChannel#" + name, "Failed to close event stream", ex)
                    reply.a(codec.d("error", ex.message, null))
                }
            } else {
                reply.a(codec.d("error", "No active stream to cancel", null))
            }
        } else {
            reply.a(null)
        }
    }

    /**
     * Single-row upload callback; kind 16 falls into the default branch of f.
     */
    constructor(uploader: V1, appId: String?, row: W1_2) : this(
        primary = appId,
        secondary = row,
        tertiary = uploader,
        kind = 16,
    )

    /**
     * Batch upload callback; kind 15 makes f forward the outcome together with the row list.
     */
    constructor(uploader: V1, appId: String?, rows: ArrayList<*>) : this(
        primary = appId,
        secondary = rows,
        tertiary = uploader,
        kind = 15,
    )

    /**
     * Kind 13: the -1 in tertiary means no report time has been recorded, which reportTelemetry
     * reads as a reason to send.
     */
    constructor(context: Context, service: t0_2) {
        kind = 13
        tertiary = AtomicLong(-1L)
        val options = com.google.android.gms.common.internal.v_2("measurement:api")
        val settings = com.google.android.gms.common.api.k.c
        secondary = s3.d_2(context, null, s3.d_2.b, options, settings)
        primary = service
    }

    constructor(storageUri: Uri, emulator: J4.a_2?) {
        kind = 6
        tertiary = storageUri
        val baseUri: Uri = if (emulator == null) {
            F5.c_2.k
        } else {
            Uri.parse("http://" + emulator.a + ":" + emulator.b + "/v0")
        }
        primary = baseUri
        val authority = storageUri.authority
        val builder = baseUri.buildUpon().appendPath("b").appendEncodedPath(authority)
        val path = p2.i_2.j(storageUri.path)
        // appendPath percent-encodes slashes, so a transformed path "img/a.png" becomes
        // o/img%2Fa.png. An empty path or "/" leaves just the bucket Uri.
        secondary = (if (path.length > 0 && "/" != path) builder.appendPath("o").appendPath(path) else builder).build()
    }

    /**
     * Kind 21: creates a random nonce and a code verifier of 43 to 128 characters drawn from
     * letters, digits and "-._~" with SecureRandom, and the require call rejects a failing pair.
     */
    constructor(permissions: List<String>?) {
        this.kind = 21
        val nonce = UUID.randomUUID().toString()
        val random = SecureRandom().asKotlinRandom()
        val length = (43..128).random(random)
        val allowedChars = ('a'..'z') + ('A'..'Z') + ('0'..'9') + '-' + '.' + '_' + '~'
        val codeVerifier = List(length) { allowedChars.random(random) }.joinToString("")
        require(nonce.isNotEmpty() && nonce.indexOf(' ') < 0 && P7.b_2.n(codeVerifier))
        val permissionSet = if (permissions != null) HashSet(permissions) else HashSet()
        // "openid" is always added, so null permissions give {"openid"}, and a list that already
        // holds it does not gain a duplicate.
        permissionSet.add("openid")
        primary = Collections.unmodifiableSet(permissionSet)
        secondary = nonce
        tertiary = codeVerifier
    }

    /**
     * Kind 18: primary and secondary feed buildUrl in fetchGet, and the empty header map is filled
     * through put.
     */
    constructor(url: String?, queryParams: HashMap<String, String?>?) : this(
        primary = url,
        secondary = queryParams,
        tertiary = HashMap<String, String>(),
        kind = 18,
    )

    constructor(analyticsLogger: A5.x_2) {
        kind = 4
        // A fresh object that serves only as the monitor o() synchronizes on.
        secondary = Any()
        primary = analyticsLogger
    }

    constructor(layout: P_2) : this(
        primary = layout,
        secondary = C_2(),
        tertiary = ArrayList<Any?>(),
        kind = 11,
    )

    /**
     * Kind 24: a null app is logged and makes the constructor throw. Otherwise app.b() runs before
     * app.a is read into primary.
     */
    constructor(app: j4.i_2?) {
        kind = 24
        secondary = HashSet<Any?>()
        tertiary = app
        if (app == null) {
            Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            Log.e("FirebaseDatabase", "ERROR: You must call FirebaseApp.initializeApp() before using Firebase Database.")
            Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            throw RuntimeException("You need to call FirebaseApp.initializeApp() before using Firebase Database.")
        }
        app.b()
        primary = app.a
    }

    /**
     * Kind 17: the extractor in secondary is picked on the first extractSamples call and kept for
     * later calls.
     */
    constructor(extractorsFactory: R0.s_2) : this(
        primary = extractorsFactory,
        secondary = null,
        tertiary = null,
        kind = 17,
    )

    /**
     * Kind 23: reportFatalError casts the given holder's primary to a Context, so the holder must
     * have been built with one. Idle pool threads are kept alive for 3 seconds.
     */
    constructor(contextHolder: RequestHelper, logger: T2.s_2) {
        kind = 23
        tertiary = contextHolder
        secondary = logger
        val threadFactory = E4.x_2(this, 1)
        val executor: ThreadPoolExecutor = W4.b_2(this, threadFactory)
        primary = executor
        executor.setKeepAliveTime(3L, TimeUnit.SECONDS)
    }

    constructor(callback: I1.m_2) {
        kind = 10
        // Backing pool for recycleInstances; its slot array size caps how many instances it keeps.
        primary = B_2(30, 2)
        secondary = ArrayList<Any?>()
        tertiary = ArrayList<Any?>()
        I1.m_2(this, 1)
    }

    /**
     * Kind 7: listens on the "flutter/accessibility" channel with a handler bound to this
     * instance, and keeps the JNI bridge that the dispatch methods call.
     */
    constructor(dartExecutor: m.l_2, flutterJNI: FlutterJNI) {
        kind = 7
        val handler = A5.x_2(this, 9)
        val channel = w5.t_2(3, "flutter/accessibility", dartExecutor, F6.x_2.a, null)
        primary = channel
        channel.V(handler)
        secondary = flutterJNI
    }

    /**
     * Kind 22: secondary and tertiary start as the same head node, and toString walks the chain
     * from the head.
     */
    constructor(className: String?) {
        kind = 22
        val head = B1_2(6, false)
        secondary = head
        tertiary = head
        primary = className
    }

    /**
     * Kind 9: the sink reference starts null, meaning no stream is open.
     */
    constructor(channel: F6.j_2, handler: F6.i_2) : this(
        primary = handler,
        secondary = AtomicReference<Any?>(null),
        tertiary = channel,
        kind = 9,
    )

    /**
     * Kind 27: a single worker thread, a main-thread handler and the plugin.
     */
    constructor(plugin: io.flutter.plugins.firebase.messaging.a_2) : this(
        primary = Executors.newSingleThreadExecutor(),
        secondary = Handler(Looper.getMainLooper()),
        tertiary = plugin,
        kind = 27,
    )

    /**
     * Kind 1: queued lines are handed out before the reader is touched.
     */
    constructor(pendingLines: ArrayDeque<String>, reader: BufferedReader) : this(
        primary = reader,
        secondary = pendingLines,
        tertiary = null,
        kind = 1,
    )

    companion object {
        @JvmField
        var instance: RequestHelper? = null

        @JvmField
        var sharedInstance: RequestHelper? = null

        // Joins the parameters as key=value pairs with "&", URL-encoding each value and writing
        // null values as empty. The first entry is read without a check, so an empty map throws
        // NoSuchElementException. The order follows the map's iteration. A value "x y" is encoded
        // as "x+y".
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun buildUrl(url: String, params: HashMap<String, String?>): String {
            val sb = StringBuilder()
            val iterator = params.entries.iterator()
            val first = iterator.next()
            sb.append(first.key)
            sb.append("=")
            sb.append(if (first.value != null) URLEncoder.encode(first.value, "UTF-8") else "")
            while (iterator.hasNext()) {
                val entry = iterator.next()
                sb.append("&")
                sb.append(entry.key)
                sb.append("=")
                sb.append(if (entry.value != null) URLEncoder.encode(entry.value, "UTF-8") else "")
            }
            val allParams = sb.toString()
            return if (allParams.isEmpty()) {
                url
            } else if (url.contains("?")) {
                x_2.c(url, if (!url.endsWith("&")) "&$allParams" else allParams)
            } else {
                x_2.d(url, "?", allParams)
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RequestHelper {
            val applicationContext = context.applicationContext
            synchronized(RequestHelper::class.java) {
                var current = instance
                if (current == null) {
                    current = RequestHelper(applicationContext)
                    instance = current
                }
                return current
            }
        }
    }

    /**
     * Wraps the reader from position for length bytes, then picks an extractor once: a single
     * candidate is used without sniffing, and several are probed in order until one accepts the
     * input. The chosen extractor is given the output, and any later call returns right after
     * storing the new input.
     */
    @Throws(x0_2::class, InterruptedIOException::class, A_2::class, r0.a_2::class, r0.d_2::class, r0.p_2::class, r0.s_2::class, w_2::class)
    fun extractSamples(dataReader: r0.h_2, uri: Uri?, responseHeaders: Map<String, List<String>>, position: Long, length: Long, extractorOutput: e0_2) {
        val input = R0.m_2(dataReader, position, length)
        this.tertiary = input
        if (this.secondary as R0.p_2? != null) {
            return
        }
        val extractors = (this.primary as R0.s_2).d(uri, responseHeaders)
        val sniffFailures = O3.K_2.C(extractors.size)
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.e(input)) {
                        this.secondary = extractor
                        break
                    }
                    // A candidate that declines has its c() value recorded, and the list of these
                    // is attached to the error thrown when none fits.
                    sniffFailures.d(extractor.c())
                } catch (_: EOFException) {
                    // A stream too short to sniff only rules this extractor out.
                } finally {
                    // Each probe must leave either a chosen extractor or input.d equal to
                    // position, and input.f is reset to 0 for the next candidate.
                    u0_2.t(this.secondary as R0.p_2? != null || input.d == position)
                    input.f = 0
                }
            }
            if (this.secondary as R0.p_2? == null) {
                val message = "None of the available extractors (" +
                    B7.t_2(", ").b(O3.r_2.M(O3.K_2.F(extractors), H0.c_2(1))) + ") could read the stream."
                Objects.requireNonNull(uri)
                throw x0_2(message, sniffFailures.g())
            }
        } else {
            this.secondary = extractors[0]
        }
        (this.secondary as R0.p_2).d(extractorOutput)
    }

    /**
     * Casts each entry from start onward to I1.a_2, so an entry of another type throws
     * ClassCastException. The position argument is returned unchanged.
     */
    fun checkEntries(position: Int, start: Int): Int {
        val entries = tertiary as ArrayList<*>
        val size = entries.size
        for (index in start until size) {
            entries[index] as I1.a_2
        }
        return position
    }

    fun getStoredOffset(): Long {
        // Returns -1 until extractSamples has stored an input.
        val input = tertiary as R0.m_2?
        return if (input != null) input.d else -1L
    }

    fun getChildViewAt(index: Int): View {
        return ((primary as P_2).b as RecyclerView).getChildAt(index)
    }

    fun getChildCount(): Int {
        return ((primary as P_2).b as RecyclerView).childCount
    }

    /**
     * Posts the transaction to the main thread and blocks until it counts the latch down, so
     * calling it on the main thread would wait forever. A null result, or one with b or c set,
     * gives (false, null). Otherwise the new value is written at the path and the node there is
     * returned.
     */
    @Throws(InterruptedException::class)
    fun awaitTransaction(data: O4.j_2): G4.i_2 {
        val latch = CountDownLatch(1)
        val resultRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
        Handler(Looper.getMainLooper()).post(L2.a_2(primary as P6.n_2, secondary as P6.t_2, data, latch, resultRef))
        latch.await()
        val result = resultRef.element as P6.s_2?
        if (result == null) {
            return G4.i_2(false, null)
        }
        if (!result.b && !result.c) {
            val path = data.b
            val node = G4.q_2(path)
            val value = result.a
            node.g(value)
            val normalized = X4.b_2.a(value)
            W4.n_2.e(normalized)
            val newNode = z3.b_2.a(normalized, b5.k.e)
            val holder = data.a
            holder.b = holder.b.y(path, newNode)
            return G4.i_2(true, holder.b.g(path))
        }
        return G4.i_2(false, null)
    }

    /**
     * Sends a GET to the built URL with 10-second connect and read timeouts and the headers
     * collected by put, and reads the body in chunks of 8192 characters. For error statuses
     * HttpsURLConnection throws from getInputStream, so those surface as IOException instead of a
     * returned code. The stream and the connection are closed in every case.
     */
    @Throws(IOException::class)
    fun fetchGet(): J4.a_2 {
        F4.f_2.b()
        var body: String? = null
        var stream: InputStream? = null
        var connection: HttpsURLConnection? = null
        try {
            val url = buildUrl(primary as String, secondary as HashMap<String, String?>)
            val debug = "GET Request URL: " + url
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", debug, null)
            }
            connection = URL(url).openConnection() as HttpsURLConnection
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            for ((key, value) in tertiary as HashMap<String, String>) {
                connection.addRequestProperty(key, value)
            }
            connection.connect()
            val responseCode = connection.responseCode
            stream = connection.inputStream
            if (stream != null) {
                val reader: Reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                val buffer = CharArray(8192)
                val sb = StringBuilder()
                while (true) {
                    val read = reader.read(buffer)
                    if (read == -1) {
                        break
                    }
                    sb.append(buffer, 0, read)
                }
                body = sb.toString()
            }
            return J4.a_2(responseCode, body)
        } finally {
            stream?.close()
            connection?.disconnect()
        }
    }

    /**
     * Kind 7: passes the semantics action straight to the JNI bridge kept in secondary.
     */
    fun dispatchSemanticsAction(virtualViewId: Int, action: io.flutter.view.f_2) {
        (secondary as FlutterJNI).dispatchSemanticsAction(virtualViewId, action)
    }

    fun dispatchSemanticsActionWithArgs(virtualViewId: Int, action: io.flutter.view.f_2, args: Serializable) {
        (secondary as FlutterJNI).dispatchSemanticsAction(virtualViewId, action, args)
    }

    /**
     * Builds the value, key and exists fields from the snapshot, each null when there is none, and
     * stores the result map under secondary's key in primary's map before the callback is
     * completed. An error turns into a failure tagged "firebase_database".
     */
    fun reportSnapshot(error: O4.b_2?, committed: Boolean, snapshot: O4.a_2?) {
        val snapshotMap = mapOf(
            "value" to (if (snapshot != null) snapshot.a.a.getValue() else null),
            "key" to (if (snapshot != null) snapshot.b.F() else null),
            "exists" to (if (snapshot != null) !snapshot.a.a.isEmpty() else null),
        )
        val result = mapOf(
            "committed" to committed,
            "snapshot" to snapshotMap,
        )
        (primary as P6.n_2).f.put((secondary as P6.t_2).b, result)
        val callback = tertiary as K6.d_2
        if (error != null) {
            val exception = o2.c_2.j(error)
            callback.invoke(Result.failure<Any?>(P6.p_2("firebase_database", exception.message, exception.b)))
            return
        }
        callback.invoke(Result.success(Unit))
    }

    /**
     * Returns each instance to the pool, and adding an instance that is already pooled throws.
     * Once the slot array is full, further instances are dropped. The list is always cleared
     * afterwards.
     */
    fun recycleInstances(instances: ArrayList<I1.a_2>) {
        val size = instances.size
        for (i in 0 until size) {
            val instance = instances[i]
            val pool = primary as B_2
            val slots = pool.c
            for (j in 0 until pool.b) {
                if (slots[j] === instance) {
                    throw IllegalStateException("Already in the pool!")
                }
            }
            val count = pool.b
            if (count < slots.size) {
                slots[count] = instance
                pool.b = count + 1
            }
        }
        instances.clear()
    }

    /**
     * Only codecs that were being tracked are taken off the current controller, when a controller
     * exists.
     */
    fun unregisterCodec(codec: MediaCodec) {
        @Suppress("UNCHECKED_CAST")
        if ((primary as HashSet<MediaCodec>).remove(codec)) {
            val controller = tertiary as LoudnessCodecController?
            controller?.removeMediaCodec(codec)
        }
    }

    /**
     * Closes any earlier controller, creates one for the session and adds every tracked codec to
     * it. Codecs the controller refuses are removed from the set, so later unregisterCodec calls
     * skip them.
     */
    fun resetLoudnessController(sessionId: Int) {
        val previous = tertiary as LoudnessCodecController?
        if (previous != null) {
            previous.close()
            tertiary = null
        }
        val controller = C0.a_2.b(sessionId, C0.m_2(this))
        tertiary = controller
        @Suppress("UNCHECKED_CAST")
        val iterator = (primary as HashSet<MediaCodec>).iterator()
        while (iterator.hasNext()) {
            if (!controller.addMediaCodec(iterator.next())) {
                iterator.remove()
            }
        }
    }

    /**
     * Builder setter; buildOptions needs this value and throws if it is missing.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        primary = backendName
    }

    /**
     * Returns early when tertiary already holds a value. The start itself runs later, on the main
     * thread.
     */
    fun startBackgroundIsolate(callbackHandle: Long, shellArgs: y5.c_2?) {
        if (tertiary as v6.b_2? != null) {
            Log.e("FLTFireBGExecutor", "Background isolate already started.")
            return
        }
        val loader = F_2.f().b
        val handler = Handler(Looper.getMainLooper())
        handler.post(Q6.a_2(this, loader, handler, shellArgs, callbackHandle))
    }

    /**
     * Clears the stored preferences under the storage lock, then drops the cached account id data
     * and options held in memory.
     */
    @Synchronized
    fun clear() {
        val storage = primary as b_2
        val lock = storage.a
        lock.lock()
        try {
            storage.b.edit().clear().apply()
        } finally {
            lock.unlock()
        }
        secondary = null
        tertiary = null
    }

    /**
     * Sends only when no time has been recorded (-1) or more than 1,800,000 ms (30 minutes) have
     * passed since the stored time. For example, a stored time of 1,000,000 and now at 2,500,000
     * gives a gap of 1,500,000, so nothing is sent.
     */
    @Synchronized
    fun reportTelemetry(statusCode: Int, latencyMillis: Int, startTime: Long, endTime: Long) {
        val now = SystemClock.elapsedRealtime()
        val lastReport = tertiary as AtomicLong
        if (lastReport.get() == -1L || now - lastReport.get() > 1800000L) {
            (secondary as s3.d_2)
                .c(u_2(0, Arrays.asList(com.google.android.gms.common.internal.q_2(36301, statusCode, 0, startTime, endTime, null, null, 0, latencyMillis))))
                .addOnFailureListener(T_2(this, now))
        }
    }

    /**
     * Collects every missing required field before failing. With both missing, the message is
     * "Missing required properties: backendName priority". The byte array in secondary is
     * optional.
     */
    fun buildOptions(): T2.k {
        var missing = if (primary as String? == null) " backendName" else ""
        if (tertiary as Q2.d_2? == null) {
            missing = missing + " priority"
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return T2.k(primary as String, secondary as ByteArray?, tertiary as Q2.d_2)
    }

    /**
     * Adds a request header for fetchGet, and a second value for the same key replaces the first.
     */
    fun put(key: String, value: String) {
        @Suppress("UNCHECKED_CAST")
        val headers = tertiary as HashMap<String, String>
        headers.put(key, value)
    }

    /**
     * Without a handler in tertiary, the message is only logged and dropped. Otherwise the message
     * is rebuilt from the parcel bytes, the stored user callback handle is read (0 when it is
     * absent), and both are sent to the Dart side.
     */
    fun handleBackgroundMessage(intent: Intent, latch: CountDownLatch?) {
        if (tertiary as v6.b_2? == null) {
            Log.i("FLTFireBGExecutor", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.")
            return
        }
        val reply = if (latch != null) Q6.b_2(latch) else null
        val messageBytes = intent.getByteArrayExtra("notification")
        if (messageBytes != null) {
            val parcel = Parcel.obtain()
            try {
                parcel.unmarshall(messageBytes, 0, messageBytes.size)
                parcel.setDataPosition(0)
                val message = z3.b_2.s(w5.s_2.CREATOR.createFromParcel(parcel))
                val channel = secondary as F6.r_2
                val arguments = H6.a_2(0)
                arguments.put(
                    "userCallbackHandle",
                    z2.e_2.a.getSharedPreferences("io.flutter.firebase.messaging.callback", Context.MODE_PRIVATE)
                        .getLong("user_callback_handle", 0L),
                )
                arguments.put("message", message)
                channel.a("MessagingBackground#onMessage", arguments, reply)
            } finally {
                // The parcel is recycled on every path, including when unmarshalling or sending
                // throws.
                parcel.recycle()
            }
            return
        }
        Log.e("FLTFireBGExecutor", "RemoteMessage byte array not found in Intent.")
    }

    /**
     * Picks a message from the error type, with an empty message for O4.c_2. It logs the message,
     * posts it with the error to the main looper of the holder's context, then stops the executor
     * with shutdownNow.
     */
    fun reportFatalError(e: Throwable) {
        val message = when (e) {
            is OutOfMemoryError -> "Firebase Database encountered an OutOfMemoryError. You may need to reduce the amount of data you are syncing to the client (e.g. by using queries or syncing a deeper path). See https://firebase.google.com/docs/database/ios/structure-data#best_practices_for_data_structure and https://firebase.google.com/docs/database/android/retrieve-data#filtering_data"
            is NoClassDefFoundError -> "A symbol that the Firebase Database SDK depends on failed to load. This usually indicates that your project includes an incompatible version of another Firebase dependency. If updating your dependencies to the latest version does not resolve this issue, please file a report at https://github.com/firebase/firebase-android-sdk"
            is O4.c_2 -> ""
            else -> "Uncaught exception in Firebase Database runloop (22.0.1). If you are not already on the latest version of the Firebase SDKs, try updating your dependencies. Should this problem persist, please file a report at https://github.com/firebase/firebase-android-sdk"
        }
        (secondary as T2.s_2).G(message, e)
        Handler(((tertiary as RequestHelper).primary as Context).mainLooper).post(N_2(21, message, e))
        (primary as W4.b_2).shutdownNow()
    }
}
