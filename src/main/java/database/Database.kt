package database

import app.events.RequestHelper
import store.Repository

class DatabasePigeonFirebaseApp(val appName: String)

class DatabasePlugin : P6.n_2() {
    companion object {
        // One repository per app, run on a RequestHelper kind 23 loop over the app's kind 24 component.
        fun databaseFor(app: DatabasePigeonFirebaseApp): Repository = P6.n_2.x.getOrPut(app.appName) {
            Repository(RequestHelper(RequestHelper(j4.i_2.g(app.appName)), T2.s_2()))
        }
    }
}
