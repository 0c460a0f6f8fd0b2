/*
 * A verifier passes only with 43 to 128 characters drawn from letters, digits and . _ ~ -; null
 * fails.
 */
package P7

object b_2 {
    fun n(verifier: String?) = verifier != null && Regex("[A-Za-z0-9._~-]{43,128}").matches(verifier)
}
