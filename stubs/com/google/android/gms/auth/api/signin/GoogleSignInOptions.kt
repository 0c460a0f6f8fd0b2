// Stand-in for Google Sign-In's options: only the parse from stored JSON that the code calls.
package com.google.android.gms.auth.api.signin

import org.json.JSONObject

class GoogleSignInOptions(val json: JSONObject) {
    companion object {
        /** Parses stored options; bad JSON throws JSONException. */
        fun B(serialized: String) = GoogleSignInOptions(JSONObject(serialized))
    }
}
