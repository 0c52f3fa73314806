/*
 * Base for ad adapters that are also InterstitialAdapters, adding a shared request counter, a view
 * factory for subclasses and a fixed orientation.
 */
package ads.base

import android.app.Activity
import android.view.View
import ads.mediation.ScreenOrientation
import ads2.BannerConfig
import ads2.BaseAdAdapter
import app.sdk.init.AppServices
import app.telemetry.AdAdapterCallbackDispatcher
import java.util.concurrent.atomic.AtomicInteger

internal abstract class AdAdapterBase(
    creationContext: BannerConfig,
    appServices: AppServices,
    adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher
) : BaseAdAdapter(
    creationContext,
    appServices,
    adAdapterCallbackDispatcher
),
    InterstitialAdapter {

    /**
     * Atomic so the count stays consistent when updated from several threads; it starts at zero.
     */
    val requestCounter = AtomicInteger(0)
    
    abstract fun createAdView(): View?

    override fun getRequestedOrientation(activity: Activity): ScreenOrientation? {
        return ScreenOrientation.NORMAL
    }

}
