package providers

/** The ad provider whose interstitial was shown last. */
object ProviderRegistry {
    @Volatile
    @JvmStatic
    var selection: ProviderSelection? = null
}

/** A provider that showed an ad: [impression] is true once the ad made its impression. */
data class ProviderSelection(val impression: Boolean, val providerId: String)
