// Stand-in for androidx.recyclerview.widget.RecyclerView: a plain ViewGroup whose children are its item views.
package androidx.recyclerview.widget

import android.content.Context
import android.widget.FrameLayout

open class RecyclerView(context: Context) : FrameLayout(context)
