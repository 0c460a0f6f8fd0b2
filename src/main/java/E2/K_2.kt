/*
 * A callback interface that receives either a user JSON object or an error.
 */
package E2

import org.json.JSONObject

interface K_2 {
    fun e(user: JSONObject?)
    fun j(error: l2.o_2?)
}
