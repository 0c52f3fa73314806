/*
 * Writes the whole notification list through disk storage on that storage's own dispatcher.
 */
package app.notifications

import com.ixtenix.felis.core.notifications.NotificationData
import kotlinx.coroutines.withContext

suspend fun NotificationScheduler.storeNotifications(
    notifications: ArrayList<NotificationData>,
) {
    withContext(diskStorage.dispatcher) {
        diskStorage.storeNotifications(notifications)
    }
}
