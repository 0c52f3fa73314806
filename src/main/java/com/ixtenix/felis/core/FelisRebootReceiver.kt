/*
 * Restores scheduled local notifications after the device reboots. On ACTION_BOOT_COMPLETED,
 * onReceive builds a LocalNotificationScheduler from the core component. On pre-N platforms it
 * also syncs device time in the background. It then launches rescheduleAfterBoot on the
 * component's coroutine scope, between start and end breadcrumbs.
 */
package com.ixtenix.felis.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.launch
import di.CoreComponent
import di.CoreComponentImpl
import app.notifications.LocalNotificationScheduler
import startup.FelisCore
import startup.RebootReceiverBreadcrumbs

class FelisRebootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or null action makes the comparison false, so the broadcast is ignored.
        if (intent?.action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            val localNotifications = CoreComponent.requireInstance()
                .getLocalNotifications()
            val componentImpl = CoreComponent.requireInstance() as CoreComponentImpl
            val localNotificationScheduler = LocalNotificationScheduler(
                componentImpl.context, componentImpl.jsonParserProvider.get()
            )

            FelisErrorReporting.reportBreadcrumb(RebootReceiverBreadcrumbs.category.name, "start")

            val deviceTimeSync = (FelisCore.component as CoreComponentImpl).deviceTimeProvider.get()
            // Older platforms need an explicit device time sync after boot
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                deviceTimeSync.syncInBackground()
            }

            // Rescheduling runs asynchronously, so the "end" breadcrumb is usually reported before
            // it finishes.
            CoreComponent.requireInstance().getCoroutineScope().launch {
                localNotifications.rescheduleAfterBoot(localNotificationScheduler)
            }

            FelisErrorReporting.reportBreadcrumb(RebootReceiverBreadcrumbs.category.name, "end")
        }
    }
}
