package ads.model

/**
 * The ad SDK's analytics event: its ten values fill the tracked event's slots in order, eventId
 * and groupId first, then param1 to param5, data, elapsed time and the always-enabled flag.
 */
open class AnalyticsEvent(
    eventId: String?,
    groupId: String?,
    param1: String?,
    param2: String?,
    param3: Long?,
    param4: Long?,
    param5: String?,
    data: String?,
    elapsedTime: Long?,
    alwaysEnabled: Boolean
) : analytics.events2.AnalyticsEvent(
    groupId.orEmpty(),
    eventId.orEmpty(),
    elapsedTime = elapsedTime,
    alwaysEnabled = alwaysEnabled,
    data = data,
    param1 = param1,
    param2 = param2,
    param3 = param3,
    param4 = param4,
    param5 = param5
)
