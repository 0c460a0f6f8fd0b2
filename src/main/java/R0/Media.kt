package R0

import android.net.Uri
import java.io.EOFException

class D_2

fun interface s_2 { fun d(uri: Uri?, headers: Map<String, List<String>>): Array<p_2> }

interface p_2 {
    fun e(input: m_2): Boolean
    fun c(): List<Any>
    fun d(output: J0.e0_2)
}

// Input over a reader from `d`. Peeked bytes are kept in `p` and served again by later peeks from
// the peek position `f` (0 = at `d`) and by reads, which move `d` on and reset `f`.
class m_2(@JvmField val a: r0.h_2, @JvmField var d: Long, @JvmField val b: Long) {
    @JvmField var f = 0
    private var p = ByteArray(0)

    fun peekFully(target: ByteArray, offset: Int, length: Int) {
        val end = f + length
        var n = p.size
        if (end > n) {
            p = p.copyOf(end)
            while (n < end) {
                val r = a.read(p, n, end - n)
                if (r < 0) {
                    p = p.copyOf(n)
                    throw EOFException()
                }
                n += r
            }
        }
        System.arraycopy(p, f, target, offset, length)
        f = end
    }

    fun readFully(target: ByteArray, offset: Int, length: Int) {
        f = 0
        peekFully(target, offset, length)
        p = p.copyOfRange(length, p.size)
        d += length
        f = 0
    }
}
