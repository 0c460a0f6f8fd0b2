package B7

class t_2(val a: String) {
    fun b(p: Iterable<*>) = p.joinToString(a)
}
