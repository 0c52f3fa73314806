/*
 * Singleton ResumeMarker that forwards every call except load to a delegate built lazily on first
 * use. When the delegate is null, forwarded actions do nothing, getters return null and the
 * canShow checks return false.
 */
package app.ads.facade

import androidx.fragment.app.FragmentActivity
import app.config.ConfigEvent
import app.flow.FullscreenAdHandler
import app.overlay.ServiceProvider
import com.ixtenix.felis.MainActivity
import kotlinx.coroutines.flow.StateFlow

object AdServiceFacade : ResumeMarker {
    val delegateLazy = lazy(ServiceProvider(8))
    /**
     * The getter recasts the cached lazy value on each read. A null value is allowed, but an
     * object that isn't a ResumeMarker would throw ClassCastException.
     */
    val delegate: ResumeMarker?
        get() = delegateLazy.value as ResumeMarker?

    override suspend fun canShowBanner(threshold: Double): Boolean {
        // The == true check turns a missing delegate into false, so canShowBanner(0.5) with no
        // delegate returns false rather than null.
        return delegate?.canShowBanner(threshold) == true
    }

    override suspend fun canShowInterstitial(threshold: Double): Boolean {
        return delegate?.canShowInterstitial(threshold) == true
    }

    override suspend fun canShowRewarded(): Boolean {
        return delegate?.canShowRewarded() == true
    }

    override fun displayAd(activity: MainActivity, index: Int) {
        delegate?.displayAd(activity, index)
    }

    override fun getInterstitialHandler(): FullscreenAdHandler? {
        return delegate?.getInterstitialHandler()
    }

    override fun getRewardedHandler(): FullscreenAdHandler? {
        return delegate?.getRewardedHandler()
    }

    override fun handleEvent(event: ConfigEvent): Any? {
        return delegate?.handleEvent(event)
    }

    override suspend fun loadAd(activity: FragmentActivity) {
        delegate?.loadAd(activity)
    }

    override suspend fun requestAd(activity: FragmentActivity) {
        delegate?.requestAd(activity)
    }

    override fun prepareAd(fragmentActivity: FragmentActivity) {
        delegate?.prepareAd(fragmentActivity)
    }

    override fun reportAdState(activity: FragmentActivity, flag: Boolean, state: String) {
        delegate?.reportAdState(activity, flag, state)
    }

    override suspend fun showAd(activity: FragmentActivity) {
        delegate?.showAd(activity)
    }

    override fun readyState(): StateFlow<Boolean>? {
        return delegate?.readyState()
    }

    /**
     * load is not forwarded to the delegate.
     */
    override fun load(arg: Unit) {
    }
}
