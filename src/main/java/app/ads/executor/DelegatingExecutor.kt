package app.ads.executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** A ThreadPoolExecutor in type, for the SDK fields that are typed so, whose tasks all run on [delegate]. */
class DelegatingExecutor(private val delegate: ExecutorService) :
    ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue()) {

    override fun execute(command: Runnable) = delegate.execute(command)
}
