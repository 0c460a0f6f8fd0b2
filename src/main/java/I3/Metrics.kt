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
    fun t(a: String?) { u.add(a) }
    fun N() { n++ }

    // Response to a batch of rows (row ids): success deletes them, else they are marked for retry.
    fun z(q: Boolean, r: Int, e: IOException?, y: ByteArray?, a: String?, w: ArrayList<*>, h: Map<String, List<String>>?) {
        val ok = (r == 200 || r == 204) && e == null
        for (i in w) if (ok) c.y(i as Long) else c.D(i as Long)
        g.E.c("Uploaded batch. appId, status", a, r)
        L = false
        if (ok && b.v() && c.x(a)) t(a) else N()
    }

    companion object { fun T(x: Any?) { checkNotNull(x) } }
}

// Upload queue: a = pending row id -> app id, e = rows marked for retry.
class Q1_2 {
    val a = LinkedHashMap<Long, String?>()
    val e = HashSet<Long>()
    fun r() {}
    fun y(i: Long) { a.remove(i); e.remove(i) }
    fun x(p: String?) = a.containsValue(p)
    fun D(i: Long) = e.add(i)
}

class R1_2(val a: Context) {
    fun v() = (a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}

// Log channel: m keeps each message with its arguments.
class X1_2(val l: Int) {
    val m = ArrayList<String>()
    fun b(v: Any?, s: String) = d(s, v)
    fun c(s: String, a: Any?, b: Any?) = d(s, a, b)
    fun d(s: String, vararg a: Any?) { val t = s + ": " + a.joinToString(); m.add(t); Log.println(l, "FA", t) }
}

class S1_2 { val E = X1_2(Log.VERBOSE); val B = X1_2(Log.WARN); val z = X1_2(Log.ERROR) }

class W1_2(val a: Long)

class L1_2(val a: Long, val f: Long)

data class d_2(val a: Int, val b: Long, val c: Long)

enum class g1_2(val a: Int) { SUCCESS(1), BACKOFF(2), FAILURE(3) }

class a1_2(val a: t0_2) { fun r() {} }

class t0_2(val f: S1_2 = S1_2(), val v: Y1_2 = Y1_2()) {
    fun o() = v
    companion object { fun l(x: Any?) { checkNotNull(x) } }
}

// sgtm row store: d = status update by row id, applied on the worker w.
class Y1_2(val w: Executor = Executors.newSingleThreadExecutor()) {
    val d = ConcurrentHashMap<Long, d_2>()
    fun r() {}
    fun s() {}
    fun H(b: Boolean) = d
    fun F(r: Runnable) = w.execute(r)
}

class F_2(val d: Any?) {
    fun a(o: Any?) = o ?: d
    companion object { var u = F_2("429,503") }
}

class T_2(val a: RequestHelper, val b: Long) : OnFailureListener {
    override fun onFailure(e: Exception) = (a.tertiary as AtomicLong).set(b)
}

// Corruption handler: c(error) gives a's replacement value.
class U1_2(val a: () -> Any?, val b: Int) { fun c(e: Exception) = a() }
