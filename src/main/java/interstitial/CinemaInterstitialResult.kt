/*
 * Pairs a success flag with the id of the ad provider.
 */
package interstitial

public data class CinemaInterstitialResult(
    public val success: Boolean,
    public val adProviderId: String,
)
