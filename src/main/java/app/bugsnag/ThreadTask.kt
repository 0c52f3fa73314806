package app.bugsnag

import pelnefen.ui.MultiLambda
import threads.ThreadConfig
import threads.ThreadStatistics

/** Counts the live threads per owning SDK, from one snapshot of all threads. */
internal fun runThreadTask(holder: ThreadConfig): ThreadStatistics {
    val stackTraces = Thread.getAllStackTraces()
    val counts = LinkedHashMap<String, Int>()
    stackTraces.forEach(MultiLambda(5, holder, counts)::invoke)
    return ThreadStatistics(stackTraces.size, counts)
}
