package G4

class e_2 {
    companion object {
        fun a(m: Int, s: String?) = s?.trim()?.take(m)
    }
}
