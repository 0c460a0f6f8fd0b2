// Stand-in for the Firebase Messaging Flutter plugin and its background service (y = intents waiting, z = executor).
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import app.events.RequestHelper

class a_2

class FlutterFirebaseMessagingBackgroundService {
    companion object {
        @JvmField val y = ArrayList<Intent>()
        @JvmField var z = RequestHelper(26)
    }
}
