package newsui

import news.NewsCreative

/** The creatives that a news selection chooses from. */
class CreativeSource(private val items: List<NewsCreative>) {
    fun creatives(): List<NewsCreative> = items
}
