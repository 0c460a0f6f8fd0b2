/*
 * A lazy provider of an instance, and a callback told when a provider is available.
 */
package inject

interface LazyProvider {
    fun get(): Any
}

interface ProviderCallback {
    fun onAvailable(provider: LazyProvider)
}
