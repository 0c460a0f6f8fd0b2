// Stand-in for Firebase Sessions' registrar: b builds the sessions data store, a the settings over it, from resolved components.
package com.google.firebase.sessions

import android.content.Context
import app.events.RequestHelper
import components.ComponentResolver
import C5.c_2
import C5.d_2

class FirebaseSessionsRegistrar {
    companion object {
        fun a(container: ComponentResolver) = RequestHelper(c_2(container.get(e7.j_2::class.java)), d_2(container, A5.s0_2::class.java), d_2(container, T.i_2::class.java), 3).get()
        fun b(container: ComponentResolver) = RequestHelper(c_2(container.get(Context::class.java)), c_2(container.get(e7.j_2::class.java)), d_2(container, A5.O_2::class.java), 2).get()
    }
}
