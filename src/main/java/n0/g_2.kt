/*
 * Returns the main thread's Looper through Android's static accessor.
 */
package n0

import android.os.Looper

object g_2 {
    fun a(): Looper = Looper.getMainLooper()
}
