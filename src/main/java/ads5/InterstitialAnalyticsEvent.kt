/*
 * Adds no fields or behaviour of its own: each constructor argument passes to AnalyticsEvent in
 * the same order.
 */
package ads5

import app.analytics2.AnalyticsEvent

class InterstitialAnalyticsEvent(
    category: String,
    action: String,
    timestamp: Long,
    value: Long?,
    immediate: Boolean,
    secondaryValue: Long?,
    label: String?,
    data: String?,
    extra: String?,
    startTime: Long?,
    endTime: Long?,
    details: String?,
    isCustom: Boolean
) : AnalyticsEvent(
    category,
    action,
    timestamp,
    value,
    immediate,
    secondaryValue,
    label,
    data,
    extra,
    startTime,
    endTime,
    details,
    isCustom
)
