package e7

import java.util.concurrent.Executor

class j_2(e: Executor) : Executor by e
