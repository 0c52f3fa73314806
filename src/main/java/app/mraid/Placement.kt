package app.mraid

/** The MRAID placement type of an ad: inline (banner) or interstitial. */
enum class Placement { INLINE, INTERSTITIAL }
