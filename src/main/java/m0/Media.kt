/*
 * Two empty classes without fields or behaviour.
 */
package m0

class c0_2

class o_2
