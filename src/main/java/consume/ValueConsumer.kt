/*
 * Single-method sink that accepts one nullable value and returns nothing.
 */
package consume

interface ValueConsumer {
    fun accept(o: Any?)
}
