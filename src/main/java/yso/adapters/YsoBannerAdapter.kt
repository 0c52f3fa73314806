/*
 * Shows Yso banner ads through the BannerAdapter contract. prepare and attach run their blocks on
 * the a0_2.a dispatcher, and load delegates to AdLoaderUtils. show inflates a container, fires
 * onShow and asks YsoNetwork to fill the banner for the placement key. activityRef and
 * bannerContainer are mutable state that show reads and writes and release clears; show returns
 * null whenever activityRef holds no live Activity.
 */
package yso.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.adapter2.PlacementDataFactory
import app.ads.load.AdLoadCallback
import app.ads.loader.AdLoaderUtils
import app.ads.loader.PrepareBlock
import app.auth.SplashCallback
import app.logging.AdLogger
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter
import banner.BannerAdCallback
import bs.a0_2
import com.ysocorp.ysonetwork.YsoNetwork
import java.lang.ref.WeakReference
import kotlinx.coroutines.withContext

/**
 * Yso banner adapter — implements BannerAdapter for Yso SDK.
 */
class YsoBannerAdapter(
    placements: Map<*, *>,
    override val isEnabled: Boolean,
    private val previewElement: AdCapabilities?,
    override val shouldRetainView: Boolean = false
) : BannerAdapter, AdLoaderHelper {

    /**
     * Placement data comes from the constructor map with adapter code 7, and show reads its key.
     */
    val placementDataLazy = lazy(PlacementDataFactory(BANNER_ADAPTER, placements))
    var listener: AdCallback? = null
    /**
     * Held weakly so the adapter does not keep an Activity alive; a cleared reference is treated
     * like no Activity at all.
     */
    var activityRef: WeakReference<Activity>? = null
    var bannerContainer: ViewGroup? = null

    override suspend fun prepare(activity: Activity): Boolean {
        return withContext(a0_2.a, PrepareBlock(2))
    }

    override fun load(
        activity: Activity,
        data: AdData,
        controller: SplashCallback,
        config2: AdLoadCallback
    ) {
        AdLoaderUtils.load(activity, controller)
    }

    override suspend fun attach(activity: Activity, callback: AdCallback, provider: AdContext) {
        withContext(a0_2.a, AutoNewsAd(this, callback as BannerAdCallback, activity, provider))
    }

    override fun capabilities(): AdCapabilities? = previewElement

    override fun release() {
        // Child views are removed before the reference is dropped, so a later show starts from a
        // newly inflated container.
        bannerContainer?.removeAllViews()
        bannerContainer = null
        activityRef = null
    }

    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard

    override fun show(): View? {
        val activity = activityRef?.get()
        // With no Activity there is nothing to inflate into. The miss is logged only when a
        // listener is set, and null is returned.
        if (activity == null) {
            listener?.let { cb -> AdLogger.log(1, "Yso: Ad not ready to show", cb) }
            return null
        }

        val inflater = activity.getSystemService("layout_inflater") as LayoutInflater
        // Each call inflates a new container and overwrites the stored reference.
        bannerContainer = inflater.inflate(
            observe.app.paper.R.layout.yn_general_tapinfo,
            null
        ) as ViewGroup

        listener?.onShow()

        // The SDK listener holds this adapter weakly, so the callback does not keep the adapter
        // reachable.
        YsoNetwork.bannerShow(
            placementDataLazy.value.key,
            BannerShowListener(WeakReference(this)),
            activity
        )

        return bannerContainer
    }

    companion object {
        private const val BANNER_ADAPTER = 7
    }
}
