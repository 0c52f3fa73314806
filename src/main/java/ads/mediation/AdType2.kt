package ads.mediation

/**
 * The ad formats that a mediation adapter can be made for.
 */
enum class AdType2 {
    BANNER,
    MREC,
    INTERSTITIAL,
    REWARDED
}
