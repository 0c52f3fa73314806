package app.antiaddiction

import android.app.Activity

/**
 * Play-time and spending limits for minors; this build has no anti-addiction service.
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

/** Stand-in: no service, so no player is known to be a minor and no limit applies. */
object AntiAddictionManager : AntiAddiction {
    override fun shouldShowAd(price: Double) = false

    override fun isEligibleSuspend(price: Double) = false

    override fun awaitBid(productId: String) {}

    override fun detectMinorUser(isAdsFree: Boolean) {}

    /** No service, so no player is ever blocked and there is no screen to show. */
    fun showBlockedScreen(activity: Activity) {}
}
