package T2

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class s_2 {
    val a = CopyOnWriteArrayList<Pair<String, Throwable?>>()

    fun G(m: String, e: Throwable?) {
        a.add(m to e)
        Log.e("FirebaseDatabase", m, e)
    }
}
