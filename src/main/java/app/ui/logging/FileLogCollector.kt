/*
 * Makes sure the log directory exists, then writes each queued entry in order until the channel
 * closes.
 */
package app.ui.logging

import kotlinx.coroutines.flow.consumeAsFlow

internal suspend fun FileLogger.collectLogs() {
    if (!directory.exists()) {
        directory.mkdirs()
    }
    channel.consumeAsFlow().collect { entry ->
        writeLog(entry.first, entry.second)
    }
}
