/*
 * Persists user metadata: it takes the marked value under the lock and clears the mark, then
 * writes the file outside the lock.
 */
package C

import E4.u_2

class j_2(val a: Any?, val b: Int) : Runnable {
    override fun run() {
        val userMetadata = a as u_2
        val value = synchronized(userMetadata.x) {
            if (!userMetadata.x.isMarked) return
            userMetadata.x.reference.also { userMetadata.x.set(it, false) }
        }
        // A null value deletes the file instead of writing an empty one.
        if (value == null) userMetadata.f.delete() else userMetadata.f.writeText(value)
    }
}
