/*
 * Supplies the banner's provider view and its host container to AbstractAdHelper.
 * getProviderAdView requires a ProxyBannerAdAdapter and checks the presenter's thread. It then
 * points the adapter's proxy listener at the show callback and returns the view from proxy.show().
 * attachView swaps the stored container and creates a BannerAdDisplay only when none exists.
 */
package app.ads.display

import ad.adapter.ProxyBannerAdAdapter
import adapters.AdAdapterShowCallback
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import banner.BannerAdAdapter
import executors.ScopeHolder
import ads.base.AbstractAdHelper

class ProviderAdViewAdapter : AbstractAdHelper<BannerAdAdapter, View?>() {
    override fun getProviderAdView(
        adAdapter: BannerAdAdapter,
        adAdapterShowCallback: AdAdapterShowCallback
    ): View {
        adAdapter as ProxyBannerAdAdapter
        with(adAdapter) {
            (presenter as ScopeHolder).checkThread()
            // Assigned before show() so the listener already holds this callback when the proxy
            // shows.
            proxyListener.showCallback = adAdapterShowCallback
            return proxy.show()
        }
    }

    override fun attachView(appAdContainer: ViewGroup?, activity: Activity?) {
        requireNotNull(appAdContainer) {
            "appAdContainer must not be null!"
        }
        // Empties the previous container before replacing it; when there is none, the call is
        // skipped.
        data?.removeAllViews()
        data = appAdContainer
        createMainDisplayIfNeeded(activity)
    }

    private fun createMainDisplayIfNeeded(activity: Activity?) {
        if (target == null) {
            target = BannerAdDisplay(activity)
        }
    }
}
