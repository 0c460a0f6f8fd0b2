// Stand-in for Firebase Sessions' registrar: b builds the sessions data store, a the settings over it, from resolved components.
package com.google.firebase.sessions

import android.content.Context
import app.events.RequestHelper
import components.ComponentResolver
import C5.c_2
import C5.d_2

class FirebaseSessionsRegistrar {
    companion object {
        fun a(c: ComponentResolver) = RequestHelper(c_2(c.get(e7.j_2::class.java)), d_2(c, A5.s0_2::class.java), d_2(c, T.i_2::class.java), 3).get()
        fun b(c: ComponentResolver) = RequestHelper(c_2(c.get(Context::class.java)), c_2(c.get(e7.j_2::class.java)), d_2(c, A5.O_2::class.java), 2).get()
    }
}
