package uid

import analytics.AnalyticsImpl
import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FileUidProvider(
    val context: Context,
    val analytics: AnalyticsImpl,
    val dispatcher: CoroutineDispatcher
) : UidProvider {
    /**
     * Returns the stored uid, or null when the file is missing, unreadable or blank.
     */
    override suspend fun fetchUid(): String? {
        return withContext(dispatcher) {
            // Open data storage and read uid.
            try {
                synchronized(lock) {
                    val file = File(context.filesDir, ".uid")
                    file.readText().takeIf { it.isNotBlank() }
                }
            } catch(e: Throwable) {
                null
            }
        }
    }

    companion object {
        /**
         * Shared with UidFileSaver so reads and writes of the uid file don't interleave.
         */
        @JvmField
        val lock = Any()
    }
}
