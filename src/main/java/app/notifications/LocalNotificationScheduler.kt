package app.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.network6.JsonParser
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.core.notifications.local.LocalNotificationReceiver
import com.ixtenix.felis.errorreporting.FelisErrorReporting

class LocalNotificationScheduler(
    val context: Context,
    val jsonParser: JsonParser,
) {

    val alarmManager by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * Request code and extra are both internalId, so the same id always maps to the same
     * PendingIntent. Cancelling first leaves at most one alarm per id.
     */
    fun scheduleAlarm(item: NotificationData) {
        val notificationId = item.internalId

        // create pending intent for the broadcast receiver that will trigger the alarm
        val intent = Intent(context, LocalNotificationReceiver::class.java).apply {
            putExtra("id", notificationId)
        }

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE,
        )

        // cancel previous alarm for this notification
        alarmManager.cancel(pendingIntent)

        // notification time
        val notificationTime = item.fireTime?.toLong() ?: return

        // schedule only if notification time is in the future
        if (notificationTime > System.currentTimeMillis()) {
            val wakeUpType = AlarmManager.RTC_WAKEUP // wake up device if sleeping

            // Allows the alarm to fire during idle. IllegalStateException is reported, and
            // failures other than NullPointerException are rethrown.
            runCatching {
                alarmManager.setAndAllowWhileIdle(
                    wakeUpType,
                    notificationTime,
                    pendingIntent,
                )
            }.onFailure { throwable ->
                when (throwable) {
                    // NullPointerException is ignored
                    is NullPointerException -> Unit
                    is IllegalStateException -> FelisErrorReporting.reportNonFatalError(throwable)
                    else -> throw throwable
                }
            }
        }
    }
}
