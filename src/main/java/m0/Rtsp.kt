package m0

import java.io.IOException

class G_2(m: String?, c: Throwable?) : IOException(m, c) {
    companion object {
        fun b(m: String?, c: Throwable?) = G_2(m, c)
    }
}
