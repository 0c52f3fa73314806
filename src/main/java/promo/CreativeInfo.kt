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
    /** The page was clicked, which closes its news and may open its landing page over the app. */
    var closed = false
    /** A video page plays by itself, and a skip asked for while paused moves on from it. */
    val autoPlay: Boolean get() = mediaUrl != null
    val skippable: Boolean get() = mediaUrl != null

    /** The page's key in analytics events. */
    fun key(): Int = id
}
