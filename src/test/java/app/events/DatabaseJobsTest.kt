package app.events

import android.os.Looper
import app.dispatch.DispatchRunnable as DR
import app.dispatch.TaskDispatcher
import com.google.android.gms.tasks.TaskCompletionSource
import components.ComponentResolver
import database.DatabasePigeonFirebaseApp as A
import database.DatabasePlugin as DP
import java.util.concurrent.FutureTask
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseJobsTest {
    val ctx = RuntimeEnvironment.getApplication()
    fun idle() = runCatching { org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull()
    fun app(n: String) = j4.i_2.init(ctx, n)
    fun tcs() = TaskCompletionSource<Any?>()
    fun ref(p: String) = store.Repository(RequestHelper(29)).reference(p)
    fun exec(r: RequestHelper) = r.primary as ThreadPoolExecutor

    fun tx(t: O4.h_2, h: (Int, Any?) -> P6.s_2?): G4.i_2 {
        val f = FutureTask { RequestHelper(P6.n_2().apply { e = h }, P6.t_2(7), null, 0).awaitTransaction(O4.j_2(t, "a/b")) }
        Thread(f).start()
        while (!f.isDone) idle()
        return f.get()
    }

    fun send(n: String, p: String) = arrayOfNulls<Any>(1).also { TaskDispatcher(DP()).onMessage(listOf(A(n), p)) { r -> it[0] = r } }[0] as List<*>

    @Test
    fun componentFromResolvedLiveApp() {
        val a = app("c")
        val r = TaskDispatcher(DP()).create(object : ComponentResolver { override fun get(type: Class<*>) = a }) as RequestHelper
        assertEquals(24 to ctx, r.kind to r.primary)
        assertEquals("You need to call FirebaseApp.initializeApp() before using Firebase Database.",
            assertThrows(RuntimeException::class.java) { RequestHelper(null as j4.i_2?) }.message)
        assertThrows(IllegalStateException::class.java) { RequestHelper(a.apply { d = true }) }
    }

    @Test
    fun transactionWritesOnMainLooper() {
        val t = O4.h_2(b5.s_2().y("a/b", b5.k(5L)).y("a/z", b5.k(1L)))
        var seen: Any? = null
        val r = tx(t) { k, v -> seen = listOf(k, v, Looper.getMainLooper().isCurrentThread); P6.s_2(mapOf("x" to 1)) }
        val v = mapOf("x" to 1L)
        assertEquals(listOf(7, 5L, true), seen)
        assertEquals(true to v, r.a to (r.b as b5.k).a)
        assertEquals(mapOf("b" to v, "z" to 1L), t.b.g("a").a)
    }

    @Test
    fun rejectedTransactionKeepsTree() {
        val t = O4.h_2(b5.s_2().y("a/b", b5.k(5L)))
        for (s in listOf(null, P6.s_2(1, b = true), P6.s_2(1, c = true)))
            assertEquals(false to null, tx(t) { _, _ -> s }.let { it.a to it.b })
        for (v in listOf(mapOf("a.b" to 1), Double.NaN))
            assertTrue(runCatching { tx(t) { _, _ -> P6.s_2(v) } }.exceptionOrNull()?.cause is O4.c_2)
        assertEquals(5L, t.b.g("a/b").a)
    }

    @Test
    fun snapshotIsStoredAndReported() {
        val p = P6.n_2()
        val rs = ArrayList<Result<Any?>>()
        val r = RequestHelper(p, P6.t_2(3), K6.d_2 { rs += it }, 0)
        fun m(c: Boolean, v: Any?, k: Any?, e: Any?) = mapOf("committed" to c, "snapshot" to mapOf("value" to v, "key" to k, "exists" to e))
        r.reportSnapshot(null, true, O4.a_2(b5.s_2(b5.k(4L)), ref("a/b")))
        assertEquals(m(true, 4L, "b", true), p.f[3])
        r.reportSnapshot(O4.b_2(-1, "m", "d"), false, null)
        assertEquals(m(false, null, null, null), p.f[3])
        val e = rs[1].exceptionOrNull() as P6.p_2
        assertTrue(rs[0].isSuccess)
        assertEquals(listOf("firebase_database", "m", mapOf("code" to -1, "message" to "m", "details" to "d")), listOf(e.a, e.message, e.b))
    }

    @Test
    fun fatalErrorLoggedRethrownAndLoopStopped() {
        val l = T2.s_2()
        val r = RequestHelper(RequestHelper(app("f")), l)
        val x = exec(r)
        val es = listOf(Exception(), OutOfMemoryError(), NoClassDefFoundError(), O4.c_2("x"))
        assertEquals(3L to true, x.getKeepAliveTime(SECONDS) to x.allowsCoreThreadTimeOut())
        x.execute { throw es[0] }
        assertTrue(x.awaitTermination(5, SECONDS))
        assertSame(es[0], idle())
        for (e in es.drop(1)) assertSame(e, r.reportFatalError(e).let { idle() })
        assertEquals(listOf("Uncaught", "Firebase", "A symbol", ""), l.a.map { it.first.take(8) })
        assertEquals(es, l.a.map { it.second })
    }

    @Test
    fun taskKindsCompleteOrFail() {
        val boom = Exception()
        fun run(k: Int, o: Any) = tcs().also { DR(k, o, it).run() }.task
        val p = P6.n_2().apply { f[1] = 1 }
        assertTrue(run(24, p).isSuccessful && p.f.isEmpty())
        assertSame(boom, run(24, object : P6.n_2() { override fun a() { throw boom } }).exception)
        M6.e_2.z[1] = 1
        assertSame(boom, run(14, M6.e_2 { throw boom }).exception)
        assertEquals(1, M6.e_2.z.size)
        assertTrue(run(14, M6.e_2 {}).isSuccessful && M6.e_2.z.isEmpty())
        val s = O4.a_2(b5.s_2(), ref("a"))
        val t = tcs()
        DR(27, t, s).run()
        DR(27, t, O4.a_2(b5.s_2(), s.b)).run()
        assertSame(s, t.task.result)
        val u = tcs()
        var done = false
        DR(26, u, R6.f_2 { done = u.task.isComplete }).run()
        assertTrue(done)
    }

    @Test
    fun onMessageCancelsOnDisconnectAtPath() {
        val q = DP.databaseFor(A(app("m").e))
        q.onDisconnect.putAll(listOf("a/b", "a/b/c", "a/bc", "x").associateWith { 1 })
        assertEquals(listOf(null), send("m", "/a/b/"))
        exec(q.loop).submit(Runnable {}).get()
        assertEquals(setOf("a/bc", "x"), q.onDisconnect.keys)
    }

    @Test
    fun onMessageFailuresReplied() {
        assertEquals("IllegalStateException", send("none", "a")[0])
        exec(DP.databaseFor(A(app("s").e)).loop).shutdown()
        assertEquals("RejectedExecutionException", send("s", "a")[0])
    }
}
