package B4

import android.util.Log

class d_2(val t: String) {
    fun f(m: String) = Log.d(t, m)
    fun g(m: String, e: Throwable?) = Log.w(t, m, e)
    companion object { val a = d_2("FirebaseCrashlytics") }
}
