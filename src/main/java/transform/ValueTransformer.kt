/*
 * Single-method interface that maps one nullable value to another.
 */
package transform

interface ValueTransformer {
    fun apply(o: Any?): Any?
}
