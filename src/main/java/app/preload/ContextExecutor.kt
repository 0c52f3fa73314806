package app.preload

import androidx.media3.exoplayer.audio.l_2
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

// Mode 0 wraps each task before handing it to the delegate; any other mode passes it straight to the executor service.
class ContextExecutor(val delegate: Executor, val contextObject: Any, val mode: Int) : Executor {

    override fun execute(runnable: Runnable) {
        // Any mode but 0 casts delegate to ExecutorService, so a plain Executor there throws
        // ClassCastException.
        when (mode) {
            0 -> delegate.execute(l_2(8, runnable, this))
            else -> (delegate as ExecutorService).execute(runnable)
        }
    }
}
