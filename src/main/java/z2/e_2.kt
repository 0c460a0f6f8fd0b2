/*
 * Global Context slot; reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package z2

import android.content.Context

class e_2 {
    companion object {
        lateinit var a: Context
    }
}
