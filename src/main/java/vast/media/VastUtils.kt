/*
 * Picks and checks VAST media. findClosest returns the list element whose key is nearest a target
 * value. hasPlayableMedia requires a clickthrough and a usable media file, and hasSource requires
 * a companion with HTML or static content.
 */
package vast.media

import app.vast4.Companion2
import vastmodel.Orientation
import kotlin.math.abs

class VastUtils(
    val orientation: Orientation,
    val x: Int = 0,
    val y: Int = 0
) {
    companion object {
        inline fun <T> List<T>?.findClosest(
            crossinline keySelector: (T) -> Int,
            value: Int
        ): T? {
            val list = this ?: return null
            if (list.isEmpty()) return null

            val iterator = list.iterator()
            var result = iterator.next()
            // A single-element list is returned without calling keySelector.
            if (!iterator.hasNext()) return result

            var resultDiff = abs(keySelector(result) - value)

            do {
                val current = iterator.next()
                val currentDiff = abs(keySelector(current) - value)

                // The strict comparison keeps the earliest element on ties: with keys 720 and 1080
                // and a value of 900, both differ by 180, so 720 stays.
                if (resultDiff > currentDiff) {
                    result = current
                    resultDiff = currentDiff
                }
            } while (iterator.hasNext())

            return result
        }

        fun hasPlayableMedia(verification: VastMediaConfig?): Boolean {
            return verification?.let {
                // Evaluated without affecting the result
                it.impressionUrls.isEmpty()
                it.trackingEventMap.isEmpty()
                val mediaFile = it.mediaFile
                // A missing width or height counts as "0", so both must be present and differ from
                // "0"; media files typed application/javascript are rejected.
                it.mediaClickThrough != null &&
                        mediaFile != null &&
                        (mediaFile.height ?: "0") != "0" &&
                        (mediaFile.width ?: "0") != "0" &&
                        mediaFile.type != "application/javascript" &&
                        mediaFile.url != null
            } ?: false
        }

        fun hasSource(verification: Companion2?): Boolean {
            val html = verification?.htmlResource
            val static = verification?.staticResource
            return html?.isNotEmpty() == true || static?.isNotEmpty() == true
        }
    }
}
