/*
 * Checks parsed VAST media configs and companion ads before they are used, logging debug messages
 * for rejections and warnings for gaps that do not reject. The companion helper findClosest picks
 * the list item whose numeric key lies nearest to a target.
 */
package vast

import logging.Logger
import app.vast.CompanionAd
import vastmodel.Orientation

class VastValidator(
    val orientation: Orientation,
    val width: Int = 0,
    val height: Int = 0,
) {

    fun isMediaConfigValid(mediaConfig: VastMediaConfig?): Boolean {
        if (mediaConfig != null) {
            if (mediaConfig.impressionUrls.isEmpty()) {
                logWarning("impression urls empty")
            }
            if (mediaConfig.trackingEventMap.isEmpty()) {
                logWarning("tracking event map empty")
            }
            // Requires a click-through, a media file with height and width present and not exactly
            // "0", a type other than application/javascript, and a URL; empty impression or
            // tracking lists only log a warning.
            return mediaConfig.mediaClickThrough != null
                    && mediaConfig.mediaFile?.height?.let { it != "0" } ?: false
                    && mediaConfig.mediaFile?.width?.let { it != "0" } ?: false
                    && mediaConfig.mediaFile?.type != "application/javascript"
                    && mediaConfig.mediaFile?.url != null
        }

        return false
    }

    fun isCompanionValid(companion: CompanionAd?): Boolean {
        if (companion == null) {
            logMessage("VastCompanion is null")
            return false
        }
        // A companion passes with at least one non-empty HTML or static resource; a missing
        // click-through only warns.
        if (companion.htmlResource.isNullOrEmpty() && companion.staticResource.isNullOrEmpty()) {
            logMessage("both static and html resources are empty/null")
            return false
        }
        if (companion.clickThrough.isNullOrEmpty()) {
            logWarning("companion click through is empty/null")
        }
        return true
    }

    private fun logMessage(message: String) {
        Logger.debug("vast", "[VastXmlContentParser] $message")
    }

    private fun logWarning(message: String) {
        Logger.warn("vast", "[VastXmlContentParser] $message")
    }

    companion object {
        /** Returns the element whose extracted value is nearest to [target], or null for a null or empty list. */
        fun <T> findClosest(
            list: List<T>?,
            extractValue: (T) -> Int,
            target: Int,
        ): T? {
            val iterator = list?.iterator() ?: return null
            if (!iterator.hasNext()) return null
            var closest = iterator.next()
            // A one-element list is returned without calling extractValue.
            if (!iterator.hasNext()) return closest
            var minDiff = kotlin.math.abs(extractValue(closest) - target)
            while (iterator.hasNext()) {
                val next = iterator.next()
                val diff = kotlin.math.abs(extractValue(next) - target)
                // The strict comparison keeps the earlier element on ties; for target 10 with
                // values 8 then 12, both differ by 2 and the 8 element is returned.
                if (minDiff > diff) {
                    minDiff = diff
                    closest = next
                }
            }
            return closest
        }
    }
}
