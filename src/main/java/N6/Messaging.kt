package N6

class c_2 {
    companion object {
        @JvmField val c = Any()
    }
}
