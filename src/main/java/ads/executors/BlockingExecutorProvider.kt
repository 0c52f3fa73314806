package ads.executors

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

public object BlockingExecutorProvider : ld.d_2 {

    override fun create(input: ld.b_2): Any {
        // Fetches the Executor registered under the kd.a_2 qualifier and wraps it as a dispatcher.
        val executor: Executor = input.b(ld.s_2(kd.a_2::class.java, Executor::class.java))

        return executor.asCoroutineDispatcher()
    }

}
