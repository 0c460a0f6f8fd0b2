/*
 * Records each error message with its throwable in a thread-safe list, then writes both to
 * Android's error log.
 */
package T2

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class s_2 {
    val a = CopyOnWriteArrayList<Pair<String, Throwable?>>()

    fun G(message: String, error: Throwable?) {
        a.add(message to error)
        Log.e("FirebaseDatabase", message, error)
    }
}
