/*
 * Holds the parsed parts of one VAST ad, with width and height converted from the media file's
 * string dimensions at construction.
 */
package vast.media

import app.vast4.Companion2
import app.vast4.Icon2
import app.vast4.MediaFile2

data class VastMediaConfig(
    val errorUrls: List<String>,
    val impressionUrls: List<String>,
    val icon: Icon2? = null,
    val mediaFile: MediaFile2?,
    val mediaClickThrough: String?,
    val mediaClickTracking: List<String>,
    val trackingEventMap: Map<String, List<String>?>,
    val inlineExtensionsList: List<String>,
    val version: Double
) {
    var companion: Companion2? = null
    val width: Int
    val height: Int

    /**
     * A missing media file or a non-numeric dimension gives 0; for example, a width of "abc" gives
     * 0.
     */
    init {
        // 1. Calculate Width
        width = mediaFile?.width?.toIntOrNull() ?: 0

        // 2. Calculate Height
        height = mediaFile?.height?.toIntOrNull() ?: 0
    }
}
