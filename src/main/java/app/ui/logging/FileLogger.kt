/*
 * Appends timestamped lines to rotating log files from one background coroutine. log only enqueues
 * the current time and message; the coroutine started in init drains the channel through
 * collectLogs. writeLog keeps one FileWriter open between calls. It drops that writer when a write
 * fails or the files rotate, so the next entry reopens compliance.0.log.
 */
package app.ui.logging

import kotlinx.coroutines.CoroutineDispatcher
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

class FileLogger(
    internal val directory: File,
    dispatcher: CoroutineDispatcher,
) {
    internal val channel = Channel<Pair<Long, String>>(Int.MAX_VALUE)
    private var writer: FileWriter? = null
    private val dateFormat = lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()) }

    init {
        GlobalScope.launch(dispatcher) { collectLogs() }
    }

    internal fun writeLog(epochTime: Long, message: String) {
        val primary = File(directory, "compliance.0.log")
        // Rotate the log files once the active one grows past 1 MiB
        if (primary.exists() && primary.length() > 1048576L) {
            writer?.let { w ->
                runCatching { w.close() }
                writer = null
            }
            // Walking down from 4 deletes compliance.4.log, then renames 3 to 4, 2 to 3, 1 to 2
            // and 0 to 1, so no rename lands on a file that still exists.
            for (index in 4 downTo 0) {
                val source = File(directory, "compliance.$index.log")
                if (!source.exists()) continue
                if (index == 4) {
                    source.delete()
                } else {
                    source.renameTo(
                        File(directory, "compliance.${index + 1}.log")
                    )
                }
            }
        }
        // An open failure skips this entry but leaves writer null, so the next entry tries again.
        val active = writer ?: try {
            FileWriter(primary, true).also { writer = it }
        } catch (exception: IOException) {
            exception.printStackTrace()
            return
        }
        try {
            active
                .append("[${(dateFormat.value as SimpleDateFormat).format(epochTime)}] $message")
                .append('\n')
            active.flush()
        } catch (ioException: IOException) {
            runCatching { active.close() }
            writer = null
        }
    }

    fun log(message: String) {
        // With Int.MAX_VALUE capacity the channel never rejects an entry for being full, so the
        // caller never waits.
        channel.trySend(Pair(System.currentTimeMillis(), message))
    }
}
