package analytics.events

import analytics.events2.AnalyticsEvent
import diagnostics.describeThrowable

/**
 * One event class with several constructors: the IAP ones report under category "iap", the UID
 * ones under "uid".
 */
class IapUidEvent : AnalyticsEvent {
    // version selects which IAP action is reported
    constructor(version: Int, delay: Long, tag: String, isTriggered: Boolean) : super(
        category = "iap",
        action = when (version) {
            // Only versions 19, 26 and 29 have their own action; any other value, 28 included,
            // reports "load-products-details".
            19 -> "load-products-finished"
            26 -> "refresh-purchases"
            29 -> "service-connection"
            else -> "load-products-details"
        },
        area = isTriggered.toString(),
        label = tag,
        value = delay,
    )

    /**
     * Only version 28 reports a purchases query; every other version reports a products query.
     */
    constructor(delay: Long, version: Int, isConnected: Boolean, productType: String, tag: String) : super(
        category = "iap",
        action = if (version == 28) "sdk-query-purchases" else "sdk-query-products",
        area = isConnected.toString(),
        label = tag,
        value = delay,
        map = productType,
    )

    constructor(newUid: String, source: String) : super(
        category = "uid",
        action = "change",
        isTriggered = true,
        area = newUid,
        label = source,
        map = EventInfo.getDeviceInfo(),
    )

    /**
     * The label carries the step, e.g. name "x", step 2 gives "x (step 2)"; a last step gives "x
     * (last step)" whatever the step number.
     */
    constructor(appId: String, name: String, step: Int, isLastStep: Boolean) : super(
        category = "uid",
        action = "from-o7-app",
        isTriggered = true,
        area = appId,
        label = EventInfo.addStep(name, step, isLastStep),
        map = EventInfo.getDeviceInfo(),
    )

    /**
     * The message and the throwable description are joined with a colon into category2.
     */
    constructor(appId: String, name: String, message: String, error: Throwable, step: Int, isLastStep: Boolean) : super(
        category = "uid",
        action = "from-o7-app-failed",
        isTriggered = true,
        area = appId,
        label = EventInfo.addStep(name, step, isLastStep),
        map = EventInfo.getDeviceInfo(),
        category2 = "$message:${describeThrowable(error)}",
    )
}
