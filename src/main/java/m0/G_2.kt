/*
 * IOException with a message and a cause, plus a static factory that creates it.
 */
package m0

import java.io.IOException

class G_2(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        fun b(message: String?, cause: Throwable?) = G_2(message, cause)
    }
}
