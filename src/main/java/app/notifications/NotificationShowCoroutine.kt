/*
 * Loads a stored notification's JSON by id on the loader's dispatcher, parses it and, only while
 * the app lifecycle is below STARTED, builds and posts a system notification that opens this
 * package's launcher activity. Each successfully parsed notification also produces an analytics
 * event, whether or not it was shown. Parse failures go to onFailure instead and produce no event.
 */
package app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import app.analytics.events2.AnalyticsTracker
import app.factories.NotificationChannelFactory
import app.factories.NotificationPresenter
import app.lifecycle.AppLifecycleTracker
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.withContext

suspend fun NotificationStringLoader.showNotification(
    notificationId: Int?,
    jsonParser: JsonParser,
    notifier: NotificationPresenter,
) {
    // A null id throws NullPointerException before anything is loaded.
    val id = notificationId!!
    // Missing JSON ends the call silently.
    val notificationJson = withContext(dispatcher) { loadNotificationJson(id) } ?: return

    // Parsing is wrapped in runCatching so the json can be reported together with the error.
    runCatching {
        (jsonParser as JsonParserImpl).parse(NotificationData::class.java, notificationJson) as NotificationData?
    }.onSuccess { notificationData ->
        if (notificationData == null) {
            // A null parse result posts nothing and tracks no event.
            return@onSuccess
        }
        val context = notifier.context

        // Push the notification only while the lifecycle is before STARTED, i.e. the app is not visible
        if ((notifier.lifecycleTracker as AppLifecycleTracker).lifecycle().currentState < Lifecycle.State.STARTED) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A null or empty title falls back to a string resource.
            val title = notificationData.title?.takeIf { it.isNotEmpty() } ?: context.getString(2132082725)
            val soundUri = if (notificationData.playSound) {
                // Sound comes from the raw resource tf_notification in this package, and only when
                // playSound is set.
                Uri.parse("android.resource://" + context.packageName + "/raw/tf_notification")
            } else {
                null
            }
            val color = ContextCompat.getColor(context, 2131100679)

            // Opens the launcher activity of this package
            val launcherIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                setPackage(context.packageName)
            }
            // If no launcher activity matches, the content intent keeps only the action, category
            // and package.
            val resolveInfo = context.packageManager.queryIntentActivities(launcherIntent, 0).firstOrNull()
            val contentIntent = Intent(launcherIntent).apply {
                if (resolveInfo != null) {
                    val activityInfo = resolveInfo.activityInfo
                    setClassName(activityInfo.packageName, activityInfo.name)
                }
                // An already running instance of the activity is brought forward instead of a new
                // one being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("altId", notificationData.id)
                // Carries the post time in milliseconds.
                putExtra("appLaunchedViaNotification", System.currentTimeMillis())
            }
            // The mask keeps 28 bits of the current time, so the request code stays between 0 and
            // 268,435,455 and differs from one post to the next.
            val pendingIntent = PendingIntent.getActivity(
                context,
                (System.currentTimeMillis() and 0xfffffffL).toInt(),
                contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

            // Notifications with sound use the "default" channel, silent ones use "reminder".
            val channelId = if (soundUri != null) "default" else "reminder"
            val sdkInt = Build.VERSION.SDK_INT
            // Channels exist from API 26 on and are created once; later posts reuse the existing
            // channel's sound settings.
            if (sdkInt >= 26 && notificationManager.getNotificationChannel(channelId) == null) {
                // "default" becomes "Default".
                val channelName = channelId.replaceFirstChar { it.titlecaseChar() }
                val channel = NotificationChannelFactory.create(channelId, channelName)
                channel.setSound(
                    soundUri,
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build(),
                )
                notificationManager.createNotificationChannel(channel)
            }

            val text = notificationData.text
            // The custom layout is used only below API 31 and when the boolean resource is true.
            val contentView = if (sdkInt < 31 && context.resources.getBoolean(2131034137)) {
                RemoteViews(context.packageName, 2131624481).apply {
                    setTextViewText(2131428890, title)
                    setTextViewText(2131428889, text)
                }
            } else {
                null
            }

            val builder = NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(2131231699)
                .setColor(color)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
            if (contentView != null) {
                builder.setCustomContentView(contentView)
            }
            // A fixed id means each post replaces the previous notification with that id.
            notificationManager.notify(1232, builder.build())
        }

        // Event for analytics
        val id = notificationData.id
        (notifier.analyticsTracker as AnalyticsTracker).track(ShareEvent("notification", "send", id = id))
    }.onFailure {
        // The parse failure is reported together with the json on API 35 only
        if (Build.VERSION.SDK_INT == 35) {
            // The raw JSON travels with the throwable so the failing input can be seen.
            FelisErrorReporting.reportNonFatalError(
                ReportableError(notificationJson, it),
            )
        }
    }
}
