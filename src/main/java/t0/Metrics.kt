package t0

class x_2 {
    companion object {
        fun c(a: String, b: String) = a + b
        fun d(a: String, b: String, c: String) = a + b + c
    }
}
