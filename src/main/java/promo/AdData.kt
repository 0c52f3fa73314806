package promo

import placement.AdAlignment
import java.util.Date

/** One promo ad as AbstractAdHelper.parseAdItem reads it from JSON. */
class AdData {
    var id: String = ""
    var position = 0
    var timestamp: Date? = null
    var backgroundImageUrl: String? = null
    var backgroundAlignment: AdAlignment? = null
    var overlayImageUrl: String? = null
    var overlayAlignment: AdAlignment? = null
    var imageUrl: String? = null
    var clickUrl: String? = null
    var actionUrl: String? = null
    var videoUrl: String? = null
    var numericId = 0
    var actionAdId: String? = null
    var text: String? = null
    var buttonColor: AdButtonColor? = null
    var panoramic = false
    var closeable = false
    /** Reported once when the news button that stands for this ad is seen ("impressionUrl"). */
    var impressionUrl: String? = null
}
