/*
 * Trims the text and then keeps at most maxLength characters; null stays null.
 */
package G4

class e_2 {
    companion object {
        fun a(maxLength: Int, text: String?) = text?.trim()?.take(maxLength)
    }
}
