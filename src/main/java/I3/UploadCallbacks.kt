/*
 * Callbacks for an upload's outcome: response code, possible IOException and body, and in one of
 * them the name and headers as well.
 */
package I3

import java.io.IOException

interface c1_2 {
    fun f(name: String?, responseCode: Int, error: IOException?, body: ByteArray?, headers: Map<String, List<String>>?)
}

interface Z_2 {
    fun a(responseCode: Int, error: IOException?, body: ByteArray?)
}
