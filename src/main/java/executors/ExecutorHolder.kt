package executors

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The shared background executor for short network calls such as impression reports. */
object ExecutorHolder {
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool()
}
