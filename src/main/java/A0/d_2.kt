package A0

import android.net.Uri

/** A callback for a Uri; [z] is cleared before it is delivered. */
abstract class d_2 {
    var z = true

    abstract fun d(uri: Uri)
}
