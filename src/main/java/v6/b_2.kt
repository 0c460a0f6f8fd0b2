package v6

import android.content.Context

// Background engine stand-in: its context, shell args, bundle path, the callback it runs, e = its Dart side.
class b_2(@JvmField val a: Context, @JvmField val b: Array<String>?, @JvmField val c: String, @JvmField val d: Long) {
    @JvmField val e = m.l_2()
}
