package X5

import android.graphics.Typeface

interface b_2 {
    fun e(typeface: Typeface)
}
