/*
 * Event record whose source text is lowercased once at construction.
 */
package ads.model2

import java.util.Locale

class EventData(
    val eventType: EventType,
    source: String,
    val eventTaskParamsList: List<EventTaskParams> = mutableListOf(),
) {
    /**
     * The English locale keeps lowercasing independent of the device locale.
     */
    val normalizedSource: String = source.lowercase(Locale.ENGLISH)
}
