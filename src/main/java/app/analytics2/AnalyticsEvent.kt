/*
 * Carries one analytics event as immutable values: a group and event id, a creation time, optional
 * timing, payload and five typed parameters, plus delivery flags; toString renders them for logs.
 */
package app.analytics2

open class AnalyticsEvent(
    val groupId: String,
    val eventId: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val elapsedTime: Long? = null,
    val alwaysEnabled: Boolean = false,
    val extraValue: Long? = null,
    val data: String? = null,
    val param1: String? = null,
    val param2: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val param5: String? = null,
    val immediate: Boolean = false
) {
    override fun toString(): String {
        // Builds the text by concatenation, so a null string field prints as 'null' inside its
        // quotes, for example data='null'.
        return "AnalyticsEvent: {" +
            "groupId='" + groupId + "'," +
            "eventId='" + eventId + "'," +
            "timeStamp=" + timeStamp + "," +
            "elapsedTime=" + elapsedTime + "," +
            "alwaysEnabled=" + alwaysEnabled + "," +
            "data='" + data + "'," +
            "param1='" + param1 + "'," +
            "param2='" + param2 + "'," +
            "param3=" + param3 + "," +
            "param4=" + param4 + "," +
            "param5='" + param5 + "'," +
            "immediate='" + immediate + "'" +
            "}"
    }
}
