/*
 * An IOException subclass that can be built from either a message or a cause.
 */
package A0

import java.io.IOException

open class x_2 : IOException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
