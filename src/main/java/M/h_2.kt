/*
 * An interface exposing two Uris, a ClipDescription, one more value and a no-argument action.
 */
package M

import android.content.ClipDescription
import android.net.Uri

interface h_2 {
    fun c(): Uri
    fun g(): Uri
    fun getDescription(): ClipDescription
    fun b(): Any?
    fun d()
}
