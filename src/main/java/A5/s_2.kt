package A5

// Reply callback: keeps every result it gets in a.
class s_2(kind: Int) : (Any?) -> Unit {
    @JvmField val a = ArrayList<Any?>()
    override fun invoke(result: Any?) { a.add(result) }
}
