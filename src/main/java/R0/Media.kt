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

// Input over a reader from `d`. Peeked bytes are kept in `peekBuffer` and served again by later peeks from
// the peek position `f` (0 = at `d`) and by reads, which move `d` on and reset `f`.
class m_2(@JvmField val a: r0.h_2, @JvmField var d: Long, @JvmField val b: Long) {
    @JvmField var f = 0
    private var peekBuffer = ByteArray(0)

    fun peekFully(target: ByteArray, offset: Int, length: Int) {
        val end = f + length
        var bufferedLength = peekBuffer.size
        if (end > bufferedLength) {
            peekBuffer = peekBuffer.copyOf(end)
            while (bufferedLength < end) {
                val bytesRead = a.read(peekBuffer, bufferedLength, end - bufferedLength)
                if (bytesRead < 0) {
                    peekBuffer = peekBuffer.copyOf(bufferedLength)
                    throw EOFException()
                }
                bufferedLength += bytesRead
            }
        }
        System.arraycopy(peekBuffer, f, target, offset, length)
        f = end
    }

    fun readFully(target: ByteArray, offset: Int, length: Int) {
        f = 0
        peekFully(target, offset, length)
        peekBuffer = peekBuffer.copyOfRange(length, peekBuffer.size)
        d += length
        f = 0
    }
}
