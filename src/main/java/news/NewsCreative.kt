package news

import newsui.CreativeSource
import newsui.NewsSettings

/**
 * One news page. [image] is the URL of its picture and [url] where a tap leads, after [clickUrl]
 * is called; [placement] names the engine placement that may open it (null: any). [autoPlay]
 * pages advance by themselves, [skippable] ones may be skipped, and a [closed] one keeps the
 * engine paused when its news closes. A page opened from a button is matched to it by [order];
 * [deepLink] (or else [fallbackUrl]) is the app link that such a button opens.
 */
open class NewsCreative(val data: Data) {
    /** What the news button's opening logic reads of a creative. */
    val content: Data get() = data

    class Data(
        val image: String?,
        val url: String?,
        val placement: String? = null,
        val autoPlay: Boolean = false,
        val skippable: Boolean = false,
        val closed: Boolean = false,
        val clickUrl: String? = null,
        val order: Int = 0,
        val deepLink: String? = null,
        val fallbackUrl: String? = null,
    )
}

/** How one kind of news opens: its [settings] and where its creatives come from. */
class NewsSelection(val settings: Any?, val creativeSource: Any?)

/**
 * Holds one kind of news' creatives and the one that is selected; it is ready when it has a
 * creative to show.
 */
open class NewsManager {
    val creatives = ArrayList<NewsCreative>()
    var currentCreative: NewsCreative? = null
    val ready: Boolean get() = creatives.isNotEmpty()
    /** News read from the config are pages of their own, not the creatives of a button. */
    var selection = NewsSelection(NewsSettings(usesCreatives = false, showsAllCreatives = false), CreativeSource(creatives))
}
