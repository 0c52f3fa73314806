package uid

import errors.ErrorFormatter
import analytics.events.EventInfo
import analytics.events.IapUidEvent
import io.bidmachine.A0_2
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
                A0_2.C(FileOutputStream(file)) { stream -> stream.write(uid.toByteArray()) }
            }
        } catch(e: Throwable) {
            uidProvider.analytics.logEvent(IapUidEvent("uid",
                "save-failed", success=true, reason=ErrorFormatter.format(e), packageName=uid,
                deviceInfo=EventInfo.instance.deviceInfo))
            return
        }
        uidProvider.analytics.logEvent(IapUidEvent("uid", "save", success=true, packageName=uid,
            deviceInfo=EventInfo.instance.deviceInfo))
    }
}
