package R6

fun interface f_2 {
    fun f()

    companion object {
        val c = Any()
    }
}

object h_2 {
    val l = Any()
}
