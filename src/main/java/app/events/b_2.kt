package app.events

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/** The sign-in storage: one per process over the sign-in preferences, read under [a]. */
class b_2(context: Context) {
    val a: Lock = ReentrantLock()
    val b: SharedPreferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    fun e(key: String): String? {
        a.lock()
        try {
            return b.getString(key, null)
        } finally {
            a.unlock()
        }
    }

    /** The stored default account, or null when there is none or it does not parse. */
    fun b(): JSONObject? {
        val id = e("defaultGoogleSignInAccount") ?: return null
        val json = e(f("googleSignInAccount", id)) ?: return null
        return try { JSONObject(json) } catch (e: JSONException) { null }
    }

    companion object {
        private var instance: b_2? = null

        @Synchronized
        fun a(context: Context): b_2 = instance ?: b_2(context.applicationContext).also { instance = it }

        fun f(prefix: String, id: String?) = "$prefix:$id"
    }
}
