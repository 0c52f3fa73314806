package welvatia

/** The creative format that [AdFormatDetector] finds in ad content. */
enum class AutoNewsAd { VAST, MRAID, HTML, UNKNOWN }
