// Stand-in for Firebase Database's DatabaseRegistrar: builds the database component (RequestHelper kind 24) from the app the container resolves.
package com.google.firebase.database

import app.events.RequestHelper
import components.ComponentResolver

object DatabaseRegistrar {
    fun a(container: ComponentResolver) = RequestHelper(container.get(j4.i_2::class.java) as j4.i_2?)
}
