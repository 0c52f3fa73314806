package analytics

/**
 * An ad analytics event given by its named fields; each goes to the matching slot of
 * [ads.model.AnalyticsEvent] (event id, group, param1 to param5, data, elapsed time, always on).
 */
open class AnalyticsEvent(
    eventType: String,
    section: String,
    adUnitId: String?,
    requestId: String?,
    eventTsMillis: Long?,
    retryCount: Long?,
    errorDetails: String?,
    extraData: String?,
    lrtMillis: Long?,
    isCoreAdUnit: Boolean,
) : ads.model.AnalyticsEvent(
    eventType, section, adUnitId, requestId, eventTsMillis, retryCount, errorDetails, extraData, lrtMillis, isCoreAdUnit,
)
