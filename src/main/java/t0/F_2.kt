/*
 * Shared singleton holding a mutable z6.d_2, whose a field defaults to "flutter_assets".
 */
package t0

class F_2 {
    @JvmField var b = z6.d_2()

    companion object {
        @JvmField val a = F_2()
        @JvmStatic fun f() = a
    }
}
