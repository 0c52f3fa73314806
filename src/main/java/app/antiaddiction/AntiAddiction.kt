package app.antiaddiction

/**
 * Play-time and spending limits for minors, which the anti-addiction service decides
 * (AntiAddictionManager; the service is not in this build: a stand-in in stubs/).
 */
interface AntiAddiction {
    /** True when a purchase of this price is refused for the player. */
    fun shouldShowAd(price: Double): Boolean

    /** True when a purchase of this price is refused until the player passes a check. */
    fun isEligibleSuspend(price: Double): Boolean

    /** Shows the check that a refused purchase of productId waits for. */
    fun awaitBid(productId: String)

    fun detectMinorUser(isAdsFree: Boolean)
}
