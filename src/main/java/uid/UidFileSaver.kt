package uid

import app.network6.ErrorUtils
import analytics.events.EventInfo
import analytics.events2.AnalyticsEvent
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the uid to the file FileUidProvider reads, holding the same lock so reads and writes of
 * that file don't overlap.
 */
internal class UidFileSaver(private val uidProvider: FileUidProvider, private val uid: String) {
    suspend fun save() {
        try {
            synchronized(FileUidProvider.lock) {
                val file = File(uidProvider.context.filesDir, ".uid")
                FileOutputStream(file).use { stream -> stream.write(uid.toByteArray()) }
            }
        } catch(e: Throwable) {
            uidProvider.analytics.track(AnalyticsEvent("uid",
                "save-failed", alwaysEnabled=true, param5=ErrorUtils.toUserMessage(e), param1=uid,
                data=EventInfo.getDeviceInfo()))
            return
        }
        uidProvider.analytics.track(AnalyticsEvent("uid", "save", alwaysEnabled=true, param1=uid,
            data=EventInfo.getDeviceInfo()))
    }
}
