/*
 * Tests database plugin parts: component creation, transactions, snapshot replies, fatal-error
 * handling, task-completion kinds and message handling for onDisconnect entries. A transaction
 * handler runs on the main looper while awaitTransaction blocks its caller. runTransaction
 * therefore calls it on a separate thread and idles the looper on the test thread until the future
 * completes. idle returns whatever a main-looper task threw, which lets the tests see errors
 * rethrown there. sendMessage expects the plugin's reply before onMessage returns.
 */
package app.events

import android.os.Looper
import app.dispatch.DispatchRunnable
import app.dispatch.TaskDispatcher
import com.google.android.gms.tasks.TaskCompletionSource
import components.ComponentResolver
import database.DatabasePigeonFirebaseApp
import database.DatabasePlugin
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
    val context = RuntimeEnvironment.getApplication()
    /**
     * Returns the throwable raised by a main-looper task, or null when everything ran cleanly.
     */
    fun idle() = runCatching { org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull()
    fun initApp(name: String) = j4.i_2.init(context, name)
    fun newTaskSource() = TaskCompletionSource<Any?>()
    fun databaseRef(path: String) = store.Repository(RequestHelper(29)).reference(path)
    /**
     * Casts primary to ThreadPoolExecutor so tests can inspect or stop the loop's executor.
     */
    fun executorOf(loop: RequestHelper) = loop.primary as ThreadPoolExecutor

    fun runTransaction(tree: O4.h_2, handler: (Int, Any?) -> P6.s_2?): G4.i_2 {
        // Key 7 comes from P6.t_2(7), and the transaction targets path a/b of the given tree.
        val future = FutureTask { RequestHelper(P6.n_2().apply { e = handler }, P6.t_2(7), null, 0).awaitTransaction(O4.j_2(tree, "a/b")) }
        Thread(future).start()
        // Without this idling, the handler posted to the main looper would never run and the
        // future would never complete.
        while (!future.isDone) idle()
        // FutureTask.get wraps a failure in ExecutionException, which is why callers check the
        // cause.
        return future.get()
    }

    /**
     * The reply is read from the slot right after onMessage, so it must already be there; a null
     * slot fails the List cast.
     */
    fun sendMessage(appName: String, path: String) = arrayOfNulls<Any>(1).also { TaskDispatcher(DatabasePlugin()).onMessage(listOf(DatabasePigeonFirebaseApp(appName), path)) { reply -> it[0] = reply } }[0] as List<*>

    @Test
    fun componentFromResolvedLiveApp() {
        val firebaseApp = initApp("c")
        val component = TaskDispatcher(DatabasePlugin()).create(object : ComponentResolver { override fun get(type: Class<*>) = firebaseApp }) as RequestHelper
        // The component is kind 24, and its primary is the application context.
        assertEquals(24 to context, component.kind to component.primary)
        assertEquals("You need to call FirebaseApp.initializeApp() before using Firebase Database.",
            assertThrows(RuntimeException::class.java) { RequestHelper(null as j4.i_2?) }.message)
        // An app with d set is rejected with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { RequestHelper(firebaseApp.apply { d = true }) }
    }

    @Test
    fun transactionWritesOnMainLooper() {
        val tree = O4.h_2(b5.s_2().y("a/b", b5.k(5L)).y("a/z", b5.k(1L)))
        var seen: Any? = null
        val result = runTransaction(tree) { key, value -> seen = listOf(key, value, Looper.getMainLooper().isCurrentThread); P6.s_2(mapOf("x" to 1)) }
        val expected = mapOf("x" to 1L)
        // The handler gets key 7 and the current value 5, and it runs on the main looper.
        assertEquals(listOf(7, 5L, true), seen)
        assertEquals(true to expected, result.a to (result.b as b5.k).a)
        // The committed map replaces a/b with its Int widened to Long, and the sibling a/z is
        // untouched.
        assertEquals(mapOf("b" to expected, "z" to 1L), tree.b.g("a").a)
    }

    @Test
    fun rejectedTransactionKeepsTree() {
        val tree = O4.h_2(b5.s_2().y("a/b", b5.k(5L)))
        // A null outcome, an outcome with b set and one with c set all leave the transaction
        // uncommitted with no value.
        for (outcome in listOf(null, P6.s_2(1, b = true), P6.s_2(1, c = true)))
            assertEquals(false to null, runTransaction(tree) { _, _ -> outcome }.let { it.a to it.b })
        // A key containing "." and NaN are invalid, and both fail with O4.c_2.
        for (invalidValue in listOf(mapOf("a.b" to 1), Double.NaN))
            assertTrue(runCatching { runTransaction(tree) { _, _ -> P6.s_2(invalidValue) } }.exceptionOrNull()?.cause is O4.c_2)
        // None of the rejected or failed transactions changed a/b.
        assertEquals(5L, tree.b.g("a/b").a)
    }

    @Test
    fun snapshotIsStoredAndReported() {
        val plugin = P6.n_2()
        val results = ArrayList<Result<Any?>>()
        val reporter = RequestHelper(plugin, P6.t_2(3), K6.d_2 { results += it }, 0)
        fun expectedReply(committed: Boolean, value: Any?, key: Any?, exists: Any?) = mapOf("committed" to committed, "snapshot" to mapOf("value" to value, "key" to key, "exists" to exists))
        reporter.reportSnapshot(null, true, O4.a_2(b5.s_2(b5.k(4L)), databaseRef("a/b")))
        // A successful snapshot is stored under id 3 with its value, last path key and existence.
        assertEquals(expectedReply(true, 4L, "b", true), plugin.f[3])
        reporter.reportSnapshot(O4.b_2(-1, "m", "d"), false, null)
        // An error replaces the entry with committed false and null snapshot fields.
        assertEquals(expectedReply(false, null, null, null), plugin.f[3])
        val error = results[1].exceptionOrNull() as P6.p_2
        assertTrue(results[0].isSuccess)
        // The error carries the code "firebase_database", the message, and a details map built
        // from the error's code, message and details.
        assertEquals(listOf("firebase_database", "m", mapOf("code" to -1, "message" to "m", "details" to "d")), listOf(error.a, error.message, error.b))
    }

    @Test
    fun fatalErrorLoggedRethrownAndLoopStopped() {
        val logger = T2.s_2()
        val loop = RequestHelper(RequestHelper(initApp("f")), logger)
        val executor = executorOf(loop)
        val errors = listOf(Exception(), OutOfMemoryError(), NoClassDefFoundError(), O4.c_2("x"))
        // The executor keeps idle threads for 3 s and lets core threads time out.
        assertEquals(3L to true, executor.getKeepAliveTime(SECONDS) to executor.allowsCoreThreadTimeOut())
        executor.execute { throw errors[0] }
        // An exception thrown by a task shuts the executor down.
        assertTrue(executor.awaitTermination(5, SECONDS))
        // The same exception is rethrown on the main looper.
        assertSame(errors[0], idle())
        for (error in errors.drop(1)) assertSame(error, loop.reportFatalError(error).let { idle() })
        // Only the first 8 characters of each log message are compared, and O4.c_2 is logged with
        // an empty message.
        assertEquals(listOf("Uncaught", "Firebase", "A symbol", ""), logger.a.map { it.first.take(8) })
        assertEquals(errors, logger.a.map { it.second })
    }

    @Test
    fun taskKindsCompleteOrFail() {
        val boom = Exception()
        fun runKind(kind: Int, target: Any) = newTaskSource().also { DispatchRunnable(kind, target, it).run() }.task
        val plugin = P6.n_2().apply { f[1] = 1 }
        // Kind 24 calls a() and completes the task; a() leaves f empty here.
        assertTrue(runKind(24, plugin).isSuccessful && plugin.f.isEmpty())
        assertSame(boom, runKind(24, object : P6.n_2() { override fun a() { throw boom } }).exception)
        M6.e_2.z[1] = 1
        assertSame(boom, runKind(14, M6.e_2 { throw boom }).exception)
        // A failing kind-14 run keeps the static z entry, and only a successful run clears it.
        assertEquals(1, M6.e_2.z.size)
        assertTrue(runKind(14, M6.e_2 {}).isSuccessful && M6.e_2.z.isEmpty())
        val snapshot = O4.a_2(b5.s_2(), databaseRef("a"))
        val snapshotSource = newTaskSource()
        DispatchRunnable(27, snapshotSource, snapshot).run()
        DispatchRunnable(27, snapshotSource, O4.a_2(b5.s_2(), snapshot.b)).run()
        // The first snapshot wins, and the second delivery to the same source is ignored.
        assertSame(snapshot, snapshotSource.task.result)
        val signalSource = newTaskSource()
        var done = false
        DispatchRunnable(26, signalSource, R6.f_2 { done = signalSource.task.isComplete }).run()
        // Kind 26 completes the task before it invokes the callback.
        assertTrue(done)
    }

    @Test
    fun onMessageCancelsOnDisconnectAtPath() {
        val repository = DatabasePlugin.databaseFor(DatabasePigeonFirebaseApp(initApp("m").e))
        repository.onDisconnect.putAll(listOf("a/b", "a/b/c", "a/bc", "x").associateWith { 1 })
        // The leading and trailing slashes in "/a/b/" are dropped, and the reply is a single null.
        assertEquals(listOf(null), sendMessage("m", "/a/b/"))
        // Waits for a no-op submitted to the same executor before the keys are checked.
        executorOf(repository.loop).submit(Runnable {}).get()
        // "a/b" and its child "a/b/c" are removed, while "a/bc", which only shares the text
        // prefix, stays.
        assertEquals(setOf("a/bc", "x"), repository.onDisconnect.keys)
    }

    @Test
    fun onMessageFailuresReplied() {
        // With an unknown app, the reply's first element is the exception's simple class name.
        assertEquals("IllegalStateException", sendMessage("none", "a")[0])
        executorOf(DatabasePlugin.databaseFor(DatabasePigeonFirebaseApp(initApp("s").e)).loop).shutdown()
        // Once the loop's executor is shut down, the reply names the rejection instead.
        assertEquals("RejectedExecutionException", sendMessage("s", "a")[0])
    }
}
