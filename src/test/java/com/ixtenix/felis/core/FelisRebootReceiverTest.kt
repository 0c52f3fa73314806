package com.ixtenix.felis.core

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import di.CoreComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FelisRebootReceiverTest {

    @Test
    fun bootSetsTheAlarmOfAStoredReminderAgain() {
        // A core component that an earlier test built holds that test's application.
        CoreComponent.instance = null
        Robolectric.setupContentProvider(FelisInitProvider::class.java, "com.ixtenix.felis.felisinitprovider")
        val app = RuntimeEnvironment.getApplication()
        val fireTime = System.currentTimeMillis() + 3_600_000
        // The engine's reminder as the store keeps it; the reboot has dropped its alarm.
        app.getSharedPreferences("FelisLocalNotifications", Context.MODE_PRIVATE).edit()
            .putInt("notification.count", 1)
            .putString("notification_0", """{"id":"r1","text":"Come back","fireTime":$fireTime,"playSound":false,"internalId":0}""")
            .commit()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        FelisRebootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        // The reminders are set again on the core's background scope.
        val deadline = System.currentTimeMillis() + 5_000
        while (alarms.scheduledAlarms.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(fireTime, alarms.scheduledAlarms.single().triggerAtTime)
    }
}
