/*
 * A Parcelable wrapper around a Bundle, and a named channel that registers handlers and sends
 * encoded messages.
 */
package w5

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class s_2(@JvmField val a: Bundle) : Parcelable {
    override fun describeContents() = 0
    /**
     * Only the bundle is written, which matches what createFromParcel reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeBundle(a)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<s_2> {
            // A null bundle from the parcel fails here with NullPointerException.
            override fun createFromParcel(source: Parcel) = s_2(source.readBundle()!!)
            override fun newArray(size: Int) = arrayOfNulls<s_2>(size)
        }
    }
}

// Message channel b on messenger c; U sends the message as codec d encodes it.
class t_2(kind: Int, @JvmField val b: String, @JvmField val c: F6.f_2, @JvmField val d: F6.x_2, taskQueue: Any?) {
    /**
     * A later call under the same name replaces the earlier handler.
     */
    fun V(handler: Any?) { c.b[b] = handler }
    fun U(message: Any?, reply: w6.f_2?) = c.c(b, d.b(message), reply)
}
