/*
 * Builds analytics events on the AnalyticsEvent base, with each constructor setting a different
 * group of fields and leaving the others to the base's defaults. The no-argument form gives a
 * fixed sharing event. The holder form copies every field of the holder's stored event and
 * replaces its data only when a new value is given. The other forms fill the group, event, params
 * and data for promo-error, activity-finish and ad events.
 */
package app.ads.launch

import analytics.events2.AnalyticsEvent
import holders.EventHolder

class ShareEvent : AnalyticsEvent {

    /**
     * This is a fixed sharing/image-generated event marked alwaysEnabled, with every other field
     * left to the base defaults.
     */
    constructor() : super("sharing", "image-generated", alwaysEnabled = true)

    /**
     * The holder's config must be an AnalyticsEvent, or this throws ClassCastException.
     */
    constructor(holder: EventHolder, data: String?) : this(holder.config as AnalyticsEvent, data)

    /**
     * data ?: e.data keeps the stored event's data when the caller passes null. e.expiresAt goes
     * into the sixth base slot, which the public full constructor fills with extraTime.
     */
    private constructor(e: AnalyticsEvent, data: String?) : super(
        e.groupId,
        e.eventId,
        e.timeStamp,
        e.elapsedTime,
        e.alwaysEnabled,
        e.expiresAt,
        data = data ?: e.data,
        param1 = e.param1,
        param2 = e.param2,
        param3 = e.param3,
        param4 = e.param4,
        param5 = e.param5,
        immediate = e.immediate,
    )

    // Kind 19 builds the promo error event, any other kind the activity finish event.
    constructor(param1: String?, param2: String?, kind: Int) : super(
        if (kind == 19) "promo-error" else "felis-activity",
        if (kind == 19) "data-content-error" else "finish",
        param1 = param1,
        param2 = param2,
    )

    /**
     * A String third argument, or a null literal, selects this overload over the Int kind one. The
     * group is always promo-error-details, and data is carried through.
     */
    constructor(param1: String?, param2: String?, data: String?) : super(
        "promo-error-details",
        "data-content-error",
        data = data,
        param1 = param1,
        param2 = param2,
    )

    /**
     * Every field is passed by position in the base's order. Swapping two arguments of the same
     * type, such as timeStamp and elapsedTime or param3 and param4, still compiles but puts the
     * values in the wrong fields.
     */
    constructor(
        groupId: String,
        eventId: String,
        timeStamp: Long,
        elapsedTime: Long?,
        alwaysEnabled: Boolean,
        extraTime: Long?,
        data: String?,
        param1: String?,
        param2: String?,
        param3: Long?,
        param4: Long?,
        param5: String?,
        immediate: Boolean,
    ) : super(
        groupId,
        eventId,
        timeStamp,
        elapsedTime,
        alwaysEnabled,
        extraTime,
        data,
        param1,
        param2,
        param3,
        param4,
        param5,
        immediate,
    )

    // The ad unit goes to param1 (a guess: the callers give no other slot for it).
    constructor(category: String, action: String, sendImmediately: Boolean, label: String?, adUnitId: String?) :
        super(category, action, data = label, param1 = adUnitId, immediate = sendImmediately)
}
