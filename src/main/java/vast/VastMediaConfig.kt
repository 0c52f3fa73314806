/*
 * Holds the parsed parts of a VAST media response, with width and height read from the media
 * file's string dimensions and falling back to 0.
 */
package vast

import app.vast.CompanionAd
import app.vast.Icon2
import app.vast4.MediaFile2

data class VastMediaConfig(
    val errorUrls: List<String>,
    val impressionUrls: List<String>,
    val icon: Icon2? = null,
    val mediaFile: MediaFile2?,
    val mediaClickThrough: String?,
    val mediaClickTracking: List<String>,
    val trackingEventMap: Map<String, List<String>>,
    val inlineExtensionsList: List<String>,
    val version: Double,
) {
    /**
     * A missing media file or a non-numeric value such as "auto" gives 0.
     */
    val width = (mediaFile?.width ?: "0").toIntOrNull() ?: 0
    val height = (mediaFile?.height ?: "0").toIntOrNull() ?: 0
    var companion:CompanionAd? = null
}
