/*
 * Holds a fixed base Uri for the storage REST endpoint, parsed once.
 */
package F5

import android.net.Uri

class c_2 {
    companion object {
        @JvmField val k: Uri = Uri.parse("https://firebasestorage.googleapis.com/v0")
    }
}
