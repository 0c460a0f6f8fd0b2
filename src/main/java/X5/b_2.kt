/*
 * Functional callback interface that receives a Typeface through e.
 */
package X5

import android.graphics.Typeface

fun interface b_2 {
    fun e(typeface: Typeface)
}
