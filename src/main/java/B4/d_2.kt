/*
 * Sends debug and warning messages to the Android log under the tag t.
 */
package B4

import android.util.Log

class d_2(val t: String) {
    fun f(message: String) = Log.d(t, message)
    fun g(message: String, throwable: Throwable?) = Log.w(t, message, throwable)
    companion object { val a = d_2("FirebaseCrashlytics") }
}
