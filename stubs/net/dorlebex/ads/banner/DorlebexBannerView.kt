// Stand-in for the ad network SDK's banner (the SDK and its ad server are not served): a load
// reports no fill, so the banner never shows an ad.
package net.dorlebex.ads.banner

import android.app.Activity
import com.cymevia.sdk.ads.banner.KPBannerView
import net.dorlebex.sdk.Dorlebex

class DorlebexBannerView(activity: Activity) : KPBannerView(activity) {
    enum class Position { TOP_CENTER, BOTTOM_CENTER }

    private var callback: DorlebexBannerAdCallback? = null
    var position = Position.BOTTOM_CENTER
        private set

    fun setBannerPosition(position: Position) {
        this.position = position
    }

    fun setBannerCallback(callback: DorlebexBannerAdCallback?) {
        this.callback = callback
    }

    /** Keeps the banner laid out but hidden until show(). */
    fun setLayoutWithoutShowing() {
        visibility = INVISIBLE
    }

    fun load() {
        callback?.onAdFailedToLoad(Dorlebex.noFill)
    }

    /** No ad is ever loaded, so showing reports the failure. */
    override fun show() {
        callback?.onAdFailedToShow(Dorlebex.noFill)
    }

    override fun close() {
        super.close()
        callback?.onAdClosed()
    }
}
