/*
 * Pairs a finished download's execution time with the file it was written to.
 */
package download

import kotlin.time.Duration
import java.io.File

data class DownloadData(val executionTime: Duration , val output : File)
