package localnotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import app.notifications.LocalNotificationScheduler
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.squareup.moshi.Types
import di.CoreComponentImpl
import startup.FelisCore

/**
 * The engine's local reminders. Each one is kept as json under "notification_<id>" (ids 0 to
 * "notification.count" - 1) and fires through an alarm that LocalNotificationReceiver receives.
 */
class LocalNotifications(val context: Context) {
    private val jsonParser = (FelisCore.component as CoreComponentImpl).jsonParserProvider.get()
    private val scheduler = LocalNotificationScheduler(context, jsonParser)
    private val prefs = context.getSharedPreferences("FelisLocalNotifications", Context.MODE_PRIVATE)

    /** Replaces the stored reminders with the json list (none when it can't be read); past ones get no alarm. */
    fun setReminders(jsonString: String) {
        clearReminders()
        val type = Types.newParameterizedType(List::class.java, NotificationData::class.java)
        @Suppress("UNCHECKED_CAST")
        val items = runCatching { jsonParser.fromJsonType(type, jsonString) as List<NotificationData>? }
            .onFailure(FelisErrorReporting::reportNonFatalError).getOrNull() ?: return
        prefs.edit {
            items.forEachIndexed { index, item ->
                item.internalId = index
                putString("notification_$index", jsonParser.toJsonClass(NotificationData::class.java, item))
            }
            putInt("notification.count", items.size)
        }
        items.forEach(scheduler::scheduleAlarm)
    }

    /** Cancels every stored reminder's alarm and forgets them. */
    fun clearReminders() {
        for (id in 0 until prefs.getInt("notification.count", 0)) {
            load(id)?.let { scheduler.scheduleAlarm(it.copy(fireTime = null)) }
        }
        prefs.edit { clear() }
    }

    /** A reboot drops every alarm: each stored reminder still ahead gets its alarm again. */
    fun rescheduleAfterBoot(scheduler: LocalNotificationScheduler) {
        for (id in 0 until prefs.getInt("notification.count", 0)) {
            load(id)?.let(scheduler::scheduleAlarm)
        }
    }

    private fun load(id: Int): NotificationData? = prefs.getString("notification_$id", null)?.let {
        runCatching { jsonParser.fromJson(NotificationData::class.java, it) as NotificationData? }.getOrNull()
    }

    /** Posts the stored reminder [id]; a tap opens the launcher activity with its id and time. */
    fun show(id: Int) {
        val data = load(id) ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = if (data.playSound) "default" else "reminder"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            val channel = NotificationChannel(channelId, channelId.replaceFirstChar { it.titlecaseChar() }, NotificationManager.IMPORTANCE_DEFAULT)
            if (!data.playSound) channel.setSound(null, null)
            manager.createNotificationChannel(channel)
        }
        val launch = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("altId", data.id)
            .putExtra("appLaunchedViaNotification", System.currentTimeMillis())
        val pending = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val title = data.title?.takeIf { it.isNotEmpty() } ?: context.applicationInfo.loadLabel(context.packageManager).toString()
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(data.text)
            .setSmallIcon(context.applicationInfo.icon)
            .setAutoCancel(true)
            .setContentIntent(pending)
        if (!data.playSound) builder.setSilent(true)
        manager.notify(1232, builder.build())
    }
}
