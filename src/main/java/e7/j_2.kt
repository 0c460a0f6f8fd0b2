/*
 * Executor that delegates every execute call to the executor it wraps.
 */
package e7

import java.util.concurrent.Executor

class j_2(executor: Executor) : Executor by executor
