/*
 * Mutable setting whose a field defaults to "flutter_assets".
 */
package z6

class d_2 {
    @JvmField var a = "flutter_assets"
}
