/*
 * Callback that reports whether a feature check ended enabled or disabled.
 */
package features

interface FeatureCallback {
    fun onCompleted(enabled: Boolean)
}
