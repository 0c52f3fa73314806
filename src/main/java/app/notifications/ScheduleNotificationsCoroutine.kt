/*
 * Schedules an alarm for each notification, sequentially in list order, on the calling coroutine.
 */
package app.notifications

import com.ixtenix.felis.core.notifications.NotificationData

suspend fun NotificationScheduler.scheduleNotifications(
    notifications: List<NotificationData>,
) {
    for (notificationData in notifications) {
        localScheduler.scheduleAlarm(notificationData)
    }
}
