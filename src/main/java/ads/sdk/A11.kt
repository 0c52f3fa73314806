package ads.sdk

import ads.sdk.core.A11Core

/**
 * Entry point of the A11 ad core: one [A11Core] for the process.
 */
object A11 {
    val core: A11Core = A11Core()

    /** Ads are asked for as test ads while set. */
    @Volatile
    var testAds: Boolean = false
        private set

    fun setTestMode(enabled: Boolean) {
        testAds = enabled
    }
}
