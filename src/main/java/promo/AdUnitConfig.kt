package promo

/** One LanviTec ad unit's config: its id and the content items it shows. */
data class AdUnitConfig(val id: String, val content: Content?) {
    /** The items that an ad unit shows. */
    data class Content(val items: List<Any?>?)
}
