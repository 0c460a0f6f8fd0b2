package E4

import F4.f_2
import java.io.File
import java.util.concurrent.atomic.AtomicMarkableReference

fun interface l_2 { fun c(message: String, flag: Boolean) }

class s_2(val h: r_2)

class r_2(val d: u_2)

// User metadata: x holds the value, marked until C.j_2 has written it to f.
class u_2(val c: f_2, val f: File) {
    val x = AtomicMarkableReference<String?>(null, false)
}
