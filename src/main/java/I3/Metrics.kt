package I3

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import app.events.RequestHelper
import com.google.android.gms.tasks.OnFailureListener
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

// Measurement uploader: u = app ids whose next batch upload was started, n = uploads scheduled.
class V1(val c: Q1_2, val b: R1_2, val g: S1_2 = S1_2()) {
    var L = false
    var n = 0
    val u = ArrayList<String?>()
    fun c() = c
    fun b() = g
    fun l0() {}
    fun O() {}
    fun t(appId: String?) { u.add(appId) }
    fun N() { n++ }

    // Response to a batch of rows (row ids): success deletes them, else they are marked for retry.
    fun z(flag: Boolean, responseCode: Int, error: IOException?, body: ByteArray?, appId: String?, rowIds: ArrayList<*>, headers: Map<String, List<String>>?) {
        val ok = (responseCode == 200 || responseCode == 204) && error == null
        for (rowId in rowIds) if (ok) c.y(rowId as Long) else c.D(rowId as Long)
        g.E.c("Uploaded batch. appId, status", appId, responseCode)
        L = false
        if (ok && b.v() && c.x(appId)) t(appId) else N()
    }

    companion object { fun T(value: Any?) { checkNotNull(value) } }
}

// Upload queue: a = pending row id -> app id, e = rows marked for retry.
class Q1_2 {
    val a = LinkedHashMap<Long, String?>()
    val e = HashSet<Long>()
    fun r() {}
    fun y(rowId: Long) { a.remove(rowId); e.remove(rowId) }
    fun x(appId: String?) = a.containsValue(appId)
    fun D(rowId: Long) = e.add(rowId)
}

class R1_2(val a: Context) {
    fun v() = (a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}

// Log channel: m keeps each message with its arguments.
class X1_2(val l: Int) {
    val m = ArrayList<String>()
    fun b(value: Any?, message: String) = d(message, value)
    fun c(message: String, first: Any?, second: Any?) = d(message, first, second)
    fun d(message: String, vararg args: Any?) { val line = message + ": " + args.joinToString(); m.add(line); Log.println(l, "FA", line) }
}

class S1_2 { val E = X1_2(Log.VERBOSE); val B = X1_2(Log.WARN); val z = X1_2(Log.ERROR) }

class W1_2(val a: Long)

class L1_2(val a: Long, val f: Long)

data class d_2(val a: Int, val b: Long, val c: Long)

enum class g1_2(val a: Int) { SUCCESS(1), BACKOFF(2), FAILURE(3) }

class a1_2(val a: t0_2) { fun r() {} }

class t0_2(val f: S1_2 = S1_2(), val v: Y1_2 = Y1_2()) {
    fun o() = v
    companion object { fun l(value: Any?) { checkNotNull(value) } }
}

// sgtm row store: d = status update by row id, applied on the worker w.
class Y1_2(val w: Executor = Executors.newSingleThreadExecutor()) {
    val d = ConcurrentHashMap<Long, d_2>()
    fun r() {}
    fun s() {}
    fun H(flag: Boolean) = d
    fun F(runnable: Runnable) = w.execute(runnable)
}

class F_2(val d: Any?) {
    fun a(value: Any?) = value ?: d
    companion object { var u = F_2("429,503") }
}

class T_2(val a: RequestHelper, val b: Long) : OnFailureListener {
    override fun onFailure(exception: Exception) = (a.tertiary as AtomicLong).set(b)
}

// Corruption handler: c(error) gives a's replacement value.
class U1_2(val a: () -> Any?, val b: Int) { fun c(error: Exception) = a() }
