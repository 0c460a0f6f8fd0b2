/*
 * Builds a POST ApiRequest and appends the access token as a query parameter when one is given.
 */
package requests

import org.json.JSONObject
import sdk.ApiRequest

object RequestFactory {
    fun newPost(token: String?, path: String, body: JSONObject, callback: ApiRequest.Callback?) =
        ApiRequest(if (token == null) path else "$path?access_token=$token", body, callback)
}
