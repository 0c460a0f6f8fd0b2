/*
 * The shared instance has ignoreNulls set, which EventEncoder uses to skip null parameters.
 */
package encoding

class EncodingConfig(val ignoreNulls: Boolean) { companion object { val instance = EncodingConfig(true) } }
