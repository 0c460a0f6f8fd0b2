package H4

class u0_2 {
    companion object {
        fun h(b: Boolean) = require(b)
        fun t(b: Boolean) = check(b)
    }
}
