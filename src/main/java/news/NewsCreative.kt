package news

/**
 * One news page. [image] is the path of its cached picture and [url] where a tap leads; [placement]
 * names the engine placement that may open it (null: any). [autoPlay] pages advance by themselves,
 * [skippable] ones may be skipped, and a [closed] one keeps the engine paused when its news closes.
 */
open class NewsCreative(val data: Data) {
    class Data(
        val image: String?,
        val url: String?,
        val placement: String? = null,
        val autoPlay: Boolean = false,
        val skippable: Boolean = false,
        val closed: Boolean = false,
    )
}

/** Holds one kind of news' creatives and the one that is selected. */
open class NewsManager {
    val creatives = ArrayList<NewsCreative>()
    var currentCreative: NewsCreative? = null
}
