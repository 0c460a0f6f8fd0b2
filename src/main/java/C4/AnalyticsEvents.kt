/*
 * Two interfaces for logging an analytics event from a Bundle of parameters; one of them also
 * takes the event name.
 */
package C4

import android.os.Bundle

interface b_2 {
    fun o(params: Bundle?)
}

interface a_2 {
    fun i(name: String?, params: Bundle?)
}
