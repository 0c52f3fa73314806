package app.preload

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

// Mode 0 hands each task to the delegate, to run only while contextObject, a () -> Boolean, answers true; any other mode passes it straight to the executor service.
class ContextExecutor(val delegate: Executor, val contextObject: Any, val mode: Int) : Executor {

    override fun execute(runnable: Runnable) {
        // Any mode but 0 casts delegate to ExecutorService, so a plain Executor there throws
        // ClassCastException.
        when (mode) {
            0 -> delegate.execute { if ((contextObject as () -> Boolean)()) runnable.run() }
            else -> (delegate as ExecutorService).execute(runnable)
        }
    }
}
