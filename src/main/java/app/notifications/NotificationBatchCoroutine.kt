/*
 * Schedules and stores one notification batch as two sibling coroutines in the given scope.
 */
package app.notifications

import com.ixtenix.felis.core.notifications.NotificationData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun NotificationScheduler.launchBatch(
    scope: CoroutineScope,
    notifications: ArrayList<NotificationData>,
) {
    scope.launch {
        scheduleNotifications(notifications)
    }
    // Either coroutine may finish first.
    scope.launch {
        storeNotifications(notifications)
    }
}
