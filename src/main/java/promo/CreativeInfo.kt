package promo

/**
 * What the promo handler reports of one page: its position [id] in the promo data (1-based, so that each
 * page has its own bit in the handler's impression mask), its impression and click URLs, the media it shows
 * and the page a tap leads to.
 */
class CreativeInfo(
    val id: Int,
    val impressionUrl: String?,
    val mediaUrl: String?,
    val clickUrl: String?,
    val landingUrl: String?,
) {
    /** The page's key in analytics events. */
    fun key(): Int = id
}
