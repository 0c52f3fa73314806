package com.ixtenix.felis.core.notifications.local

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import localnotifications.LocalNotifications

/** Receives a reminder's alarm and posts its notification. */
class LocalNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LocalNotifications(context.applicationContext).show(intent.getIntExtra("id", -1))
    }
}
