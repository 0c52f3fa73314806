package com.ixtenix.engine.notifications

/** The engine's calls for local reminder notifications; the reminders come as one JSON string. */
interface NotificationBinding {
    fun setReminders(jsonString: String)

    fun clearReminders()
}
