package A0

import java.io.IOException

open class x_2 : IOException {
    constructor(m: String) : super(m)
    constructor(t: Throwable) : super(t)
}
