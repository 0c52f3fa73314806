package app.ads.config

import analytics.events.EventInfo
import app.network6.ErrorUtils

/**
 * An event for [app.analytics.Analytics], one constructor for each kind its senders report; the
 * named values fill the slots of [app.analytics2.AnalyticsEvent] (param1 to param5 in the order
 * given, data, elapsed time and the always-enabled flag).
 */
open class AnalyticsEvent(
    groupId: String,
    eventId: String,
    value: Long? = null,
    data: String? = null,
    type: String? = null,
    itemId: String? = null,
    sessionTime: Long? = null,
    tag: String? = null,
    elapsedTime: Long? = null,
    alwaysEnabled: Boolean = false,
) : app.analytics2.AnalyticsEvent(
    groupId, eventId, elapsedTime = elapsedTime, alwaysEnabled = alwaysEnabled, data = data,
    param1 = type, param2 = itemId, param3 = value, param4 = sessionTime, param5 = tag,
) {
    /** An in-app purchase or uid step; important events are sent even with analytics off. */
    constructor(
        category: String,
        action: String,
        important: Boolean = false,
        label: String? = null,
        result: String? = null,
        errorCode: Long? = null,
        reason: String? = null,
        customDimensions: String? = null,
    ) : this(category, action, errorCode, customDimensions, label, result, null, reason, null, important)

    /** A billing query (event type 27: purchases, else products), timed, with its outcome. */
    constructor(duration: Long, eventType: Int, success: Boolean, productType: String, errorMessage: String?) : this(
        "iap", if (eventType == 27) "sdk-query-purchases" else "sdk-query-products", duration, productType,
        success.toString(), errorMessage,
    )

    /** A uid read from another of the maker's apps; the label carries the step. */
    constructor(appId: String, name: String, step: Int, isLastStep: Boolean) : this(
        "uid", "from-o7-app", data = EventInfo.getDeviceInfo(), type = appId,
        itemId = EventInfo.addStep(name, step, isLastStep), alwaysEnabled = true,
    )

    /** A failed uid read: the message and the error's description, joined by a colon, go to param5. */
    constructor(appId: String, name: String, message: String?, error: Throwable?, step: Int, isLastStep: Boolean) : this(
        "uid", "from-o7-app-failed", data = EventInfo.getDeviceInfo(), type = appId,
        itemId = EventInfo.addStep(name, step, isLastStep),
        tag = "$message:${error?.let(ErrorUtils::toUserMessage)}", alwaysEnabled = true,
    )

    /** The uid changed from [oldUid] to [uid]. */
    class UidState(uid: String, oldUid: String) : AnalyticsEvent(
        "uid", "change", data = EventInfo.getDeviceInfo(), type = uid, itemId = oldUid, alwaysEnabled = true,
    )
}
