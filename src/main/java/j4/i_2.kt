/*
 * Keeps named app objects in a global registry; a deleted flag makes name reads fail.
 */
package j4

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class i_2(val a: Context, val e: String) {
    @Volatile
    var d = false

    /**
     * Throws IllegalStateException once d has been set.
     */
    fun b() = check(!d) { "FirebaseApp $e was deleted" }

    fun c(): String {
        b()
        return e
    }

    companion object {
        private val instances = ConcurrentHashMap<String, i_2>()

        /**
         * Registering the same name again replaces the earlier entry.
         */
        fun init(context: Context, name: String = "[DEFAULT]") = i_2(context, name).also { instances[name] = it }

        fun g(name: String) = instances[name] ?: throw IllegalStateException("FirebaseApp with name $name doesn't exist.")
    }
}
