package scheduling

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Runs the submitted callbacks one after another on its own thread. */
class CallbackScheduler(private val executor: ExecutorService = Executors.newSingleThreadExecutor()) {
    fun submit(task: Runnable): Future<*> = executor.submit(task)
}
