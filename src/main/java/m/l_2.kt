/*
 * Concrete subclass of F6.f_2 that adds no members of its own.
 */
package m

class l_2 : F6.f_2()
