package analytics.events2

/**
 * timeStamp defaults to the wall-clock time in milliseconds when the object is constructed.
 */
open class AnalyticsEvent(
    val groupId: String,
    val eventId: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val elapsedTime: Long? = null,
    val alwaysEnabled: Boolean = false,
    @Suppress("CanBeParameter") val expiresAt: Long? = null,
    val data: String? = null,
    val param1: String? = null,
    val param2: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val param5: String? = null,
    val immediate: Boolean = false
) {

    /**
     * An event of a promo [source] (the news' key) with a [label] and a [value]; whether it was the user's
     * own ([nonInteraction] false) is not kept.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(groupId: String, eventId: String, value: Long, source: String?, label: String?, nonInteraction: Boolean = false) :
        this(groupId, eventId, data = label, param1 = source, param3 = value)

    override fun toString(): String {
        // Null string fields print as 'null' inside quotes.
        return "AnalyticsEvent: {groupId='$groupId',eventId='$eventId',timeStamp=$timeStamp,elapsedTime=$elapsedTime," +
                "alwaysEnabled=$alwaysEnabled,data='$data',param1='$param1',param2='$param2',param3=$param3,param4=" +
                "$param4,param5='$param5',immediate='$immediate'}"
    }

}
