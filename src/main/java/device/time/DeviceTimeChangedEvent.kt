/*
 * Analytics event that carries a device time difference as its elapsed time and is always enabled.
 */
package device.time

import analytics.events2.AnalyticsEvent

internal data class DeviceTimeChangedEvent(val timeDifference: Long) : AnalyticsEvent(
    groupId = "session-devel", eventId = "device-time",
    elapsedTime = timeDifference, alwaysEnabled = true
)
