package talbevio

import news.NewsCreative

/**
 * A manual-news creative with the engine's news [button] that opens it. The button's [Button.config]
 * is the page setting it opens with, [Button.image] its picture; its impression is reported once per
 * [Button.id].
 */
class TalbeVioCreative(data: NewsCreative.Data, val button: Button) : NewsCreative(data) {
    class Button(val id: String, val impressionUrl: String?, val config: NewsCreative.Data, val image: String? = null)
}
