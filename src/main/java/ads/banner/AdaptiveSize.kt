package ads.banner

/** Adaptive banner size with an optional requested width in dp. */
data class Adaptive(val requestedWidthDp: Int?)
