/*
 * Assertion helpers: on false, h throws IllegalArgumentException and t throws
 * IllegalStateException.
 */
package H4

class u0_2 {
    companion object {
        fun h(condition: Boolean) = require(condition)
        fun t(condition: Boolean) = check(condition)
    }
}
