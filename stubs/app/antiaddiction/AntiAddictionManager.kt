package app.antiaddiction

import android.app.Activity

/**
 * Stand-in for the anti-addiction service (the regional age check with its play-time and spending
 * limits for minors), which is not in this build: no player is known to be a minor, so no limit
 * applies and no player is ever blocked.
 */
object AntiAddictionManager : AntiAddiction {
    override fun shouldShowAd(price: Double) = false

    override fun isEligibleSuspend(price: Double) = false

    override fun awaitBid(productId: String) {}

    override fun detectMinorUser(isAdsFree: Boolean) {}

    /** No player is ever blocked, so there is no screen to show. */
    fun showBlockedScreen(activity: Activity) {}
}
