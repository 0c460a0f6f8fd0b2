/*
 * Component lookup by class, plus factories that build components from that lookup.
 */
package components

interface ComponentResolver {
    fun get(type: Class<*>): Any?
}

interface ComponentCreator {
    fun create(container: ComponentResolver): Any?
}
