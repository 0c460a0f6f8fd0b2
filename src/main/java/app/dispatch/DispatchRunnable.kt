/*
 * Packs many unrelated deferred jobs into one Runnable class so each can be posted to a thread or
 * executor as a single object. The constructor fixes three values, and each call to run() uses
 * kind to pick one branch. Kinds 0 through 28 have their own branches, and every other value,
 * negatives included, falls to the JavaScript channel branch at the end. Each branch casts target
 * and payload to the types it needs, so the caller must pair each kind with matching objects. The
 * branches share no state inside this class; any effects happen on the objects passed in.
 */
package app.dispatch

import A0.d_2
import A0.x_2

import A5.P_2

import F0.F_2
import F0.J_2

import H4.u0_2

import I3.B1_2
import I3.P0_2

import J0.K_2
import J0.e0_2

import O3.n0_2
import O3.s0_2

import P0.D_2

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService

import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch

import m0.c0_2

import p0.C_2

import t0.y_2

/**
 * Runnable único que ejecuta una de varias tareas según `kind`,
 * usando `target` y `payload` como argumentos de la tarea.
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    /**
     * Takes kind as the last argument, accepts a third value named extra that is not stored, and
     * passes only target, payload and kind to the primary constructor.
     */
    constructor(target: Any?, payload: Any?, extra: Any?, kind: Int) : this(kind, target, payload)

    /**
     * Each branch's casts throw ClassCastException when target or payload does not fit the kind,
     * and that exception leaves run() on whatever thread is executing it.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as d_2
                // The flag z is cleared before d is called with the Uri, so d already sees it as
                // false.
                callback.z = false
                callback.d(payload as Uri)
            }

            1 -> {
                val loader = target as X5.b_2
                loader.e(payload as Typeface)
            }

            2 -> {
                val delayed = target as C0.f_2
                // delayed.c.h() runs before owner.a is locked, so it is not serialised with other
                // holders of that lock.
                delayed.c.h()
                val owner = delayed.b
                val action = payload as DispatchRunnable
                // owner.b() and the nested DispatchRunnable both run while owner.a is held, so the
                // nested task finishes before any other block locked on owner.a can run.
                synchronized(owner.a) {
                    owner.b()
                    action.run()
                }
            }

            3 -> {
                val feed = target as C0.w_2
                val exec = feed.O
                // The value built by feed.y from the payload, feed.O and 0 replaces whatever
                // feed.U_2 held before.
                feed.U_2.set(feed.y(payload as s0.b_2, exec, 0))
            }

            4 -> {
                val pattern = target as String
                val inputText = payload as String
                // The pattern and input strings are passed on with an empty float array as the
                // third argument.
                C2.a_2.j(pattern, inputText, FloatArray(0))
            }

            5 -> {
                val callback = target as E4.l_2
                // The string payload is delivered together with Boolean.FALSE.
                callback.c(payload as String, java.lang.Boolean.FALSE)
            }

            6 -> {
                val diagnostic = target as E4.s_2
                val errorMessage = payload as String

                val userMetadata = diagnostic.h.d
                // The limit 1024 and the raw message go to G4.e_2.a, and its result, possibly
                // null, is what is compared and stored below.
                val parsedError = G4.e_2.a(1024, errorMessage)

                val errorContainer = userMetadata.x
                // The compare and set happen under the container's monitor, so two messages
                // arriving together cannot both see the old value and both schedule work.
                synchronized(errorContainer) {
                    val existingError = errorContainer.reference

                    // Returns early when the new value matches the stored one, with both null
                    // counting as a match. If the same message arrives twice, the second call
                    // stores nothing and schedules nothing.
                    if (if (parsedError == null) existingError == null else parsedError == existingError) {
                        return
                    }

                    errorContainer.set(parsedError, true)
                }

                val scheduler = userMetadata.c
                // The follow-up job is scheduled only after the lock is released, and only when
                // the stored value actually changed.
                scheduler.b.a(C.j_2(userMetadata, 6))
            }

            7 -> {
                // Procesa un mensaje RTSP recibido: una respuesta a una petición propia o una petición del servidor.
                val receiver = target as P0_2
                val message = payload as O3.K_2<*>
                val rtspClient = receiver.c as F0.o_2
                val sequence = message[0] as CharSequence
                val responsePattern = F0.D_2.b
                // Which path runs depends on whether the first line matches F0.D_2.b. A match is
                // handled as a reply to one of our own requests; otherwise the message goes to the
                // server-request path in the else block.
                val matches = responsePattern.matcher(sequence).matches()
                val sender = rtspClient.x
                if (matches) {
                    val matcher = responsePattern.matcher(sequence)
                    u0_2.h(matcher.matches())
                    val statusCode = Integer.parseInt(matcher.group(1)!!)
                    // The first empty string separates headers from body. For a message whose
                    // element 2 is "", headerLines covers element 1 only and the body starts at
                    // element 3.
                    val emptyLineIndex = message.indexOf("")
                    u0_2.h(emptyLineIndex > 0)
                    val headerLines = message.subList(1, emptyLineIndex)
                    val headersBuilder = P_2(16)
                    headersBuilder.o(headerLines)
                    val headers = F0.p_2(headersBuilder)
                    val bodyJoiner = B7.t_2(F0.D_2.h)
                    val body = bodyJoiner.b(message.subList(emptyLineIndex + 1, message.size))
                    val cseq = Integer.parseInt(headers.b("CSeq")!!)
                    val pendingRequests = rtspClient.f
                    // Replies whose CSeq has no pending request are dropped without any action.
                    // Removing the entry means each request is matched to only one reply.
                    val request = pendingRequests.get(cseq)
                    if (request != null) {
                        pendingRequests.remove(cseq)
                        val listener = rtspClient.a
                        val method = request.b
                        // Every handled branch in this try returns. Only an m0.G_2 or
                        // IllegalArgumentException thrown inside it reaches the error report after
                        // the try.
                        val error: Exception = try {
                            if (statusCode != 200) {
                                if (statusCode != 401) {
                                    if (statusCode != 461) {
                                        // Any status other than 200, 401, 461, 301 or 302 fails
                                        // with "<method> <status>". For example, a 404 reply fails
                                        // with the method text followed by " 404".
                                        if (statusCode != 301 && statusCode != 302) {
                                            val reason = F0.D_2.g(method) + " " + statusCode
                                            F0.o_2.a(rtspClient, x_2(reason))
                                            return
                                        }
                                        // On a redirect, F is reset to 0 unless it holds -1.
                                        if (rtspClient.F != -1) {
                                            rtspClient.F = 0
                                        }
                                        val location = headers.b("Location")
                                        if (location == null) {
                                            listener.e("Redirection without new location.", null)
                                            return
                                        }
                                        // The Location value becomes the new y. User info parsed
                                        // from that value replaces A only when present, so the old
                                        // credentials are kept when the new location has none.
                                        val redirectUri = Uri.parse(location)
                                        rtspClient.y = redirectUri
                                        val userInfo = F0.D_2.d(redirectUri)
                                        if (userInfo != null) {
                                            rtspClient.A = userInfo
                                        }
                                        val uri = rtspClient.y
                                        val sessionId = rtspClient.B
                                        // The follow-up request is sent again, with Accept:
                                        // application/sdp, to the new location, reusing session B.
                                        sender.m(
                                            sender.j(
                                                2, sessionId,
                                                s0_2.g(1, arrayOf<Any>("Accept", "application/sdp"), null), uri
                                            )
                                        )
                                        return
                                    }
                                    val reason = F0.D_2.g(method) + " " + statusCode
                                    val transport = request.c.b("Transport")!!
                                    F0.o_2.a(
                                        rtspClient,
                                        if (method == 10 && !transport.contains("TCP")) F0.w_2(reason) else x_2(reason)
                                    )
                                    return
                                }
                                // A 401 triggers one retry, and only when A is set. H is then set
                                // to true, so a second 401 skips this block and fails with
                                // "<method> 401".
                                if (rtspClient.A != null && !rtspClient.H) {
                                    val authHeaders = headers.a.g(F0.p_2.a("WWW-Authenticate"))
                                    if (authHeaders.isEmpty()) {
                                        throw m0.G_2.b("Missing WWW-Authenticate header in a 401 response.", null)
                                    }
                                    // Stops at the first challenge whose a equals 2, or otherwise
                                    // keeps the last one. For challenges with a = 1, 2, 1, E ends
                                    // up as the second.
                                    for (i in 0 until authHeaders.size) {
                                        val authentication = F0.D_2.e(authHeaders[i])
                                        rtspClient.E = authentication
                                        if (authentication.a == 2) {
                                            break
                                        }
                                    }
                                    sender.l()
                                    rtspClient.H = true
                                    return
                                }
                                val reason = F0.D_2.g(method) + " " + statusCode
                                F0.o_2.a(rtspClient, x_2(reason))
                                return
                            }
                            when (method) {
                                // A 200 reply to these methods needs no further handling here.
                                1, 3, 7, 8, 9, 11, 12 -> return
                                2 -> {
                                    receiver.H(P0_2(21, headers, J_2.a(body)))
                                    return
                                }
                                4 -> {
                                    // The Public header is parsed even when D is already set, but
                                    // when D is set the method returns without checking it.
                                    val publicMethods = O3.K_2.E(F0.D_2.b(headers.b("Public")))
                                    if (rtspClient.D != null) {
                                        return
                                    }
                                    // An empty Public list is taken as permission to continue.
                                    // Only a non-empty list that lacks 2 stops the flow with the
                                    // DESCRIBE error.
                                    if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                        listener.e("DESCRIBE not supported.", null)
                                        return
                                    }
                                    val uri = rtspClient.y
                                    val sessionId = rtspClient.B
                                    sender.m(
                                        sender.j(
                                            2, sessionId,
                                            s0_2.g(1, arrayOf<Any>("Accept", "application/sdp"), null), uri
                                        )
                                    )
                                    return
                                }
                                5 -> {
                                    receiver.K()
                                    return
                                }
                                6 -> {
                                    val range = headers.b("Range")
                                    // When there is no Range header, F_2.c is used in place of a
                                    // parsed value.
                                    val timing = if (range == null) F_2.c else F_2.a(range)
                                    val rtpInfo = try {
                                        val rtpInfoHeader = headers.b("RTP-Info")
                                        if (rtpInfoHeader == null) {
                                            n0_2.e
                                        } else {
                                            F0.G_2.a(rtspClient.y, rtpInfoHeader)
                                        }
                                    } catch (parseError: m0.G_2) {
                                        // A malformed RTP-Info header is replaced by n0_2.e, so
                                        // the reply still completes rather than failing.
                                        n0_2.e
                                    }
                                    val trackTimings = O3.K_2.E(rtpInfo)
                                    val state = rtspClient.F
                                    // F must be 1 or 2 when this reply arrives, and it is set to 2
                                    // afterwards.
                                    u0_2.t(state == 1 || state == 2)
                                    rtspClient.F = 2
                                    if (rtspClient.D == null) {
                                        // The task is created only once, when D is null, and its
                                        // delay is half of C. For C = 60000 the task is posted
                                        // with a delay of 30000.
                                        val keepAliveInterval = rtspClient.C / 2L
                                        val keepAlive = F0.m_2(rtspClient, keepAliveInterval)
                                        rtspClient.D = keepAlive
                                        // The flag c keeps the same task from being posted twice.
                                        if (!keepAlive.c) {
                                            keepAlive.c = true
                                            keepAlive.a.postDelayed(keepAlive, keepAliveInterval)
                                        }
                                    }
                                    // J is reset to C_2.TIME_UNSET before b.d receives the
                                    // converted start time and the track timings.
                                    rtspClient.J = C_2.TIME_UNSET
                                    rtspClient.b.d(C_2.M(timing.a), trackTimings)
                                    return
                                }
                                10 -> {
                                    val session = headers.b("Session")
                                    val transport = headers.b("Transport")
                                    if (session == null || transport == null) {
                                        // This exception is caught by the outer try and reported
                                        // as the request's failure.
                                        throw m0.G_2.b("Missing mandatory session or transport header", null)
                                    }
                                    val sessionHeader = F0.D_2.c(session)
                                    u0_2.t(rtspClient.F != -1)
                                    rtspClient.F = 1
                                    rtspClient.B = sessionHeader.c
                                    rtspClient.C = sessionHeader.b
                                    rtspClient.b()
                                    return
                                }
                                else -> throw IllegalStateException()
                            }
                        } catch (parseError: m0.G_2) {
                            // Any other method value throws IllegalStateException, which is not
                            // caught here and leaves run().
                            parseError
                        } catch (argumentError: IllegalArgumentException) {
                            argumentError
                        }
                        F0.o_2.a(rtspClient, x_2(error))
                    }
                } else {
                    // Peticiones del servidor: se contestan con 405 (Method Not Allowed).
                    val matcher = F0.D_2.a.matcher(message[0] as CharSequence)
                    // Requests from the server are parsed the same way as replies, including the
                    // CSeq, so a 405 reply can quote it back.
                    u0_2.h(matcher.matches())
                    F0.D_2.a(matcher.group(1)!!)
                    Uri.parse(matcher.group(2)!!)
                    val emptyLineIndex = message.indexOf("")
                    u0_2.h(emptyLineIndex > 0)
                    val headerLines = message.subList(1, emptyLineIndex)
                    val headersBuilder = P_2(16)
                    headersBuilder.o(headerLines)
                    val headers = F0.p_2(headersBuilder)
                    val bodyJoiner = B7.t_2(F0.D_2.h)
                    bodyJoiner.b(message.subList(emptyLineIndex + 1, message.size))
                    val cseq = Integer.parseInt(headers.b("CSeq")!!)
                    val client = sender.d
                    val userAgent = client.c
                    val sessionId = client.B
                    // The reply carries the request's CSeq together with the client's c and B
                    // values.
                    val responseHeaders = F0.p_2(P_2(cseq, userAgent, sessionId))
                    val response = F0.n_2(405, responseHeaders, "")
                    val responseHeaderValues = response.c
                    u0_2.h(responseHeaderValues.b("CSeq") != null)
                    val lines = O3.F_2(4)
                    val status = response.b
                    val reasonPhrase = when (status) {
                        200 -> "OK"
                        461 -> "Unsupported Transport"
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        301 -> "Move Permanently"
                        302 -> "Move Temporarily"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        454 -> "Session Not Found"
                        455 -> "Method Not Valid In This State"
                        456 -> "Header Field Not Valid"
                        457 -> "Invalid Range"
                        else -> throw IllegalArgumentException()
                    }
                    lines.b("RTSP/1.0 " + status + " " + reasonPhrase)
                    val headerMap = responseHeaderValues.a
                    // Each header name is written once for every value it holds. A name with two
                    // values produces two "Name: value" lines.
                    val headerNames = headerMap.d.keySet().iterator()
                    while (headerNames.hasNext()) {
                        val headerName = headerNames.next() as String
                        val values = headerMap.g(headerName)
                        for (i in 0 until values.size) {
                            lines.b(String.format(Locale.US, "%s: %s", headerName, values[i]))
                        }
                    }
                    // A blank line separates the headers from the body, as RTSP requires, even
                    // when the body is empty.
                    lines.b("")
                    lines.b(response.d)
                    val responseLines = lines.g()
                    client.z.b(responseLines)
                    val lastCseq = sender.b
                    // Keeps sender.b above the server's CSeq. If b is 5 and the request's CSeq is
                    // 9, b becomes 10; if b is already 12, it stays 12.
                    sender.b = Math.max(lastCseq, cseq + 1)
                }
            }

            8 -> {
                val writer = target as F0.A_2
                val data = payload as ByteArray
                try {
                    // A failed write is swallowed, so the caller gets no signal that the data was
                    // not sent.
                    writer.a.write(data)
                } catch (ignored: Exception) {
                }
            }

            9 -> {
                val initializer = target as ProfileInstallerInitializer

                // On API 28 and above the handler posts asynchronous messages, which a
                // synchronization barrier on the main looper does not hold back.
                val mainHandler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Handler.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }

                val randomDelay = Random().nextInt(1000)
                // nextInt(1000) gives 0 to 999, so the delay falls between 5000 and 5999
                // milliseconds. A draw of 437 gives 5437.
                val initialDelay = randomDelay + 5000

                val context = payload as Context

                mainHandler.postDelayed(G1.f_2(context, 0), initialDelay.toLong())
            }

            10 -> {
                val consumer = target as p0.f_2
                consumer.accept(payload)
            }

            11 -> {
                val receiver = target as e0_2
                receiver.D(payload as R0.D_2)
            }

            12 -> {
                val healthCheck = target as L4.c_2
                // Any Exception from the lookup or the call is swallowed, so countDown still runs
                // and a thread waiting on the latch is released.
                try {
                    val entrypoint = healthCheck.h
                    val transportContext = (entrypoint.c as T2.k).b(Q2.d_2.HIGHEST)
                    T2.r_2.a().d.a(transportContext, 1)
                } catch (ignored: Exception) {
                }
                val done = payload as CountDownLatch
                done.countDown()
            }

            13 -> {
                val logger = target as M2.u_2
                val eventName = "fb_mobile_login_heartbeat"
                val parameters = payload as Bundle
                // logger.b.s is called only when J2.a_2.b returns false for M2.u_2's class. Any
                // Throwable is passed to J2.a_2.a rather than thrown further.
                if (!J2.a_2.b(M2.u_2::class.java)) {
                    try {
                        logger.b.s(eventName, parameters)
                    } catch (throwable: Throwable) {
                        J2.a_2.a(M2.u_2::class.java, throwable)
                    }
                }
            }

            14 -> {
                val taskSource = payload as TaskCompletionSource<Any?>
                val receiver = target as M6.e_2
                try {
                    receiver.c()
                    // The shared static collection z is cleared only after c() returns. If c()
                    // throws, z keeps its contents and the task fails with that exception.
                    M6.e_2.z.clear()
                    taskSource.setResult(null)
                } catch (throwable: Exception) {
                    taskSource.setException(throwable)
                }
            }

            15 -> {
                val senderId = target as String
                val taskSource = payload as TaskCompletionSource<Any?>
                try {
                    val firebaseMessaging = j4.i_2.g(senderId)
                    try {
                        // An IllegalStateException from c() still lets the task succeed. Any other
                        // exception, including one from the lookup by sender id, fails the task.
                        firebaseMessaging.c()
                    } catch (ignored: IllegalStateException) {
                    }
                    taskSource.setResult(null)
                } catch (e: Exception) {
                    taskSource.setException(e)
                }
            }

            16 -> {
                val reading = target as O6.e_2
                reading.c.b(payload as String)
            }

            17 -> {
                val channel = (target as B1_2).c
                val bufferManager = channel as P0.c_2
                val consumer = payload as c0_2
                // The consumer is passed to h on the object behind B1_2's field c.
                bufferManager.h.a(consumer)
            }

            18 -> {
                val receiver = target as D_2
                s0.b_2.j(receiver.b.a.X, payload as t0.c_2)
            }

            19 -> {
                val receiverTarget = target as D_2
                val player = receiverTarget.b.a
                val consumer = payload as c0_2
                // The consumer is stored in x0 before being wrapped and passed to D with 25.
                player.x0 = consumer
                val listener = y_2(consumer)
                player.D.e(25, listener)
            }

            20 -> {
                val receiverTarget = target as D_2
                val player = receiverTarget.b.a
                // The new j0 is stored first, then collector.N is called with the current value of
                // collector.M(), 1017 and a fresh u0.c_2(3).
                player.j0 = payload as m0.o_2
                val collector = player.J
                collector.N(collector.M(), 1017, u0.c_2(3))
            }

            21 -> {
                val receiverTarget = target as D_2
                val frameData = payload as t0.d_2
                synchronized(frameData) {
                }
                val session = receiverTarget.b
                val player = session.a
                val collector = player.J
                val eventTime = collector.J(collector.d.e as K_2)
                // The event is sent through collector.N before j0 is cleared.
                collector.N(eventTime, 1020, a7.b_2(eventTime, frameData, 16))
                player.j0 = null
            }

            22 -> {
                val source = payload as r4.c_2
                val token = target as T4.G_2
                // Kinds 22 and 23 differ only in the source type; both pass the source's a to
                // token.b.
                token.b(source.a)
            }
            23 -> {
                val source = payload as u5.b_2
                val token = target as T4.G_2
                token.b(source.a)
            }
            24 -> {
                val plugin = target as P6.n_2
                val taskSource = payload as TaskCompletionSource<Any?>
                try {
                    plugin.a()
                    // The task succeeds only if a() returns normally, and it fails with whatever
                    // Exception a() throws.
                    taskSource.setResult(null)
                } catch (e: Exception) {
                    taskSource.setException(e)
                }
            }
            25 -> {
                // The latch goes along with the intent, so the handler decides when a waiting
                // thread is released.
                FlutterFirebaseMessagingBackgroundService.z.handleBackgroundMessage(target as Intent, payload as CountDownLatch)
            }
            26 -> {
                // The task completes with null before f() is called on the payload, so listeners
                // on the task may run before f().
                n0.g_2.a()
                (target as TaskCompletionSource<Any?>).setResult(null)
                (payload as R6.f_2).f()
            }
            27 -> {
                val taskCompletionSource = target as TaskCompletionSource<Any?>
                val result = payload as O4.a_2
                // trySetResult leaves an already completed task unchanged instead of throwing, as
                // setResult would.
                taskCompletionSource.trySetResult(result)
            }
            28 -> {
                (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            }
            else -> {
                val task = A5.s_2(1)
                val channel = target as Z6.t_2
                val api = channel.b
                val message = payload as String
                val registrar = api.a
                // When the channel is not registered, only the error is reported; no message is
                // sent and the completion object is never passed to a send.
                if (!registrar.e.d(channel)) {
                    T2.a_2.s("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "")
                } else {
                    val codec = registrar.f()
                    val messenger = registrar.c
                    // Sends the channel and message over the pigeon channel, using the registrar's
                    // codec and messenger, with a completion wrapping the task.
                    w5.t_2(3, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", messenger, codec, null).U(d7.i_2.H(channel, message), Z3.d_2(task, 6))
                }
            }
        }
    }
}
