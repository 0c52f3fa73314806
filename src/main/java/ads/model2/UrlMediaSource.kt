/*
 * Media source backed by a list of URLs and a playback mode, which it also hands to the
 * MediaSource parent.
 */
package ads.model2

import app.graphics.ArrayUtils

data class UrlMediaSource(
    val urls: List<@JvmWildcard String>,
    val deliveryType: PlaybackMode
) : MediaSource(deliveryType) {
    /**
     * Builds the URL list from one URL through ArrayUtils.singleList.
     */
    constructor(url: String, deliveryType: PlaybackMode) :
            this(ArrayUtils.singleList(url), deliveryType)
}
