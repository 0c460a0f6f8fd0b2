/*
 * Three priority values, whose ordinals follow the declared order.
 */
package Q2

enum class d_2 { DEFAULT, VERY_LOW, HIGHEST }
