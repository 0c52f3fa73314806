package ads.executors

import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

public object LightweightExecutorProvider : ComponentFactory<Any> {

    override fun create(input: ComponentContainer): Any {
        // Fetches the Executor registered under the Lightweight qualifier and wraps it as a dispatcher.
        val executor: Executor = input.get(Qualified.qualified(Lightweight::class.java, Executor::class.java))

        return executor.asCoroutineDispatcher()
    }

}
