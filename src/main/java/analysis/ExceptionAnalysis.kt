/*
 * Global switch; its volatile flag makes writes visible to other threads at once.
 */
package analysis

object ExceptionAnalysis {
    @Volatile var enabled = false
}
