/*
 * Copies the reader's channel into a file, then cuts the file to the copied byte count, dropping
 * longer older content.
 */
package storage.file

import io.ktor.utils.io.ReaderScope
import io.ktor.utils.io.jvm.nio.copyTo
import java.io.File
import java.io.RandomAccessFile

internal suspend fun ReaderScope.writeChannelTo(outputFile: File) {
    RandomAccessFile(outputFile, "rw").use { raf -> raf.setLength(channel.copyTo(raf.channel)) }
}
