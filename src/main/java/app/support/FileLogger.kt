package app.support

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Appends timestamped lines to compliance.0.log in logDir off the caller's thread. log queues a
 * time and message pair into an unbounded channel, and a single GlobalScope coroutine on the given
 * dispatcher creates the directory, then drains the channel in order through writeLog. The writer
 * stays open between writes and is set to null on rotation or a failed write, so the next message
 * reopens the file in append mode.
 */
internal class FileLogger(
    private val logDir: File,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * Unlimited capacity, so trySend in log never fails for lack of space.
     */
    private val logChannel: Channel<Pair<Long, String>> = Channel(Channel.UNLIMITED)
    /**
     * SimpleDateFormat is not thread safe; here it is used only from the single collector
     * coroutine.
     */
    private val dateFormat: Lazy<SimpleDateFormat> = lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US) }
    private var writer: FileWriter? = null

    init {
        GlobalScope.launch(dispatcher) {
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            logChannel
                .receiveAsFlow()
                .collect { (createdAt, message) -> writeLog(createdAt, message) }
        }
    }

    private fun writeLog(createdAt: Long, message: String) {
        val currentFile = File(logDir, "compliance.0.log")
        // Rotate once the current file grows past 1 MiB, keeping at most five files.
        if (currentFile.exists() && currentFile.length() > 1_048_576L) {
            try {
                writer?.close()
            } catch (_: Throwable) {
            }
            writer = null

            // Shifting from the highest index down means no rename overwrites a file: 4 is
            // deleted, then 3 becomes 4 and so on until 0 becomes 1, freeing the current name.
            for (index in 4 downTo 0) {
                val oldFile = File(logDir, "compliance.$index.log")
                if (oldFile.exists()) {
                    if (index == 4) {
                        oldFile.delete()
                    } else {
                        oldFile.renameTo(File(logDir, "compliance.${index + 1}.log"))
                    }
                }
            }
        }

        // The cached writer is reused; otherwise the file is opened for append and cached, and if
        // opening throws, this message is dropped and the next one tries again.
        val fileWriter = writer ?: run {
            try {
                FileWriter(currentFile, true)
            } catch (error: IOException) {
                error.printStackTrace()
                null
            }?.also { writer = it } ?: return
        }

        try {
            fileWriter
                .append("[${dateFormat.value.format(createdAt)}] $message")
                .append('\n')
            fileWriter.flush()
        } catch (_: IOException) {
            // The failed message is lost, and clearing the writer makes the next message reopen
            // the file.
            try {
                fileWriter.close()
            } catch (_: Throwable) {
            }
            writer = null
        }
    }

    fun log(message: String) {
        // The timestamp is taken at call time, not when the line is written.
        logChannel.trySend(Pair(System.currentTimeMillis(), message))
    }
}
