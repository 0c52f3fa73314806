package ads.executors

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

public object BackgroundExecutorProvider : ComponentFactory<Any> {

    override fun create(input: ComponentContainer): Any {
        // Fetches the Executor registered under the Background qualifier and wraps it as a dispatcher.
        val executor: Executor = input.get(Qualified.qualified(Background::class.java, Executor::class.java))

        return executor.asCoroutineDispatcher()
    }

}
