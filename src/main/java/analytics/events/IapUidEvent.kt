/*
 * Builds analytics events for the iap and uid groups, with each constructor fixing the group and
 * event id and filling in the parameters. The overloads differ only in parameter types and order,
 * so the argument order picks the event: (Int, Long, ...) is an IAP action and (Long, Int, ...) an
 * SDK query. In the failure constructor, a null message or error shows as the text null in param5,
 * e.g. message "timeout" with no error gives "timeout:null".
 */
package analytics.events

import analytics.events2.AnalyticsEvent
import app.network6.ErrorUtils

class IapUidEvent : AnalyticsEvent {
    // version selects which IAP action is reported
    constructor(version: Int, delay: Long, tag: String, isTriggered: Boolean) : super(
        groupId = "iap",
        eventId = when (version) {
            // Any version other than 19, 26 or 29, e.g. 5, reports load-products-details.
            19 -> "load-products-finished"
            26 -> "refresh-purchases"
            29 -> "service-connection"
            else -> "load-products-details"
        },
        param1 = isTriggered.toString(),
        param2 = tag,
        param3 = delay,
    )

    /**
     * Version 28 reports sdk-query-purchases and any other value reports sdk-query-products, with
     * the product type placed in data.
     */
    constructor(delay: Long, version: Int, isConnected: Boolean, productType: String, tag: String) : super(
        groupId = "iap",
        eventId = if (version == 28) "sdk-query-purchases" else "sdk-query-products",
        param1 = isConnected.toString(),
        param2 = tag,
        param3 = delay,
        data = productType,
    )

    /**
     * The uid events set alwaysEnabled and attach the device description as data.
     */
    constructor(newUid: String, source: String) : super(
        groupId = "uid",
        eventId = "change",
        alwaysEnabled = true,
        param1 = newUid,
        param2 = source,
        data = EventInfo.getDeviceInfo(),
    )

    constructor(appId: String, name: String, step: Int, isLastStep: Boolean) : super(
        groupId = "uid",
        eventId = "from-o7-app",
        alwaysEnabled = true,
        param1 = appId,
        param2 = EventInfo.addStep(name, step, isLastStep),
        data = EventInfo.getDeviceInfo(),
    )

    /**
     * The message and the throwable description are joined with a colon into param5.
     */
    constructor(appId: String, name: String, message: String?, error: Throwable?, step: Int, isLastStep: Boolean) : super(
        groupId = "uid",
        eventId = "from-o7-app-failed",
        alwaysEnabled = true,
        param1 = appId,
        param2 = EventInfo.addStep(name, step, isLastStep),
        data = EventInfo.getDeviceInfo(),
        param5 = "$message:${error?.let(ErrorUtils::toUserMessage)}",
    )
}
