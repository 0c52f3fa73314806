package placement

/** Where a promo ad's background or overlay image sits. */
enum class AdAlignment { TOP, CENTER, BOTTOM }
