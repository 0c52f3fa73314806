package welvatia

/** The creative format that [AdFormatDetector] finds in ad content. */
enum class CreativeFormat { VAST, MRAID, HTML, UNKNOWN }
