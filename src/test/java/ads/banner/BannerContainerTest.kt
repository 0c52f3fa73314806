package ads.banner

import ad.mediation.AdUnitRegistry
import adcall.BridgeLoader
import admob.pricing.PriceDiscoveryStateStore
import ads.banner.layout.BannerAdImpl
import ads.error.LoadErrorCode
import ads.error.SiriusError
import ads.load.AdCallRegistry
import ads.mediation.AnchoredAdaptiveSize
import ads.model.AdEventListener
import ads.model.AdInfo
import ads.model.AdShowError
import app.sdk.init.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import reporting.LoadFailureReason
import testsupport.unused
import ads.mediation.LargeBannerSize
import ads.mediation.StandardBannerSize
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BannerContainerTest {
    @Test
    fun fixedSizesGetTheirHeightAndAdaptiveOnesWrapTheirContent() {
        val container = BannerContainer(RuntimeEnvironment.getApplication())
        container.setPadding(0, 10, 0, 5)

        container.applyState(StandardBannerSize)
        assertEquals(container.dpToPx(50) + 15, container.layoutParams.height)
        assertEquals(container.dpToPx(50) + 15, container.minimumHeight)

        container.applyState(LargeBannerSize)
        assertEquals(container.dpToPx(250) + 15, container.layoutParams.height)

        container.applyState(AnchoredAdaptiveSize())
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.layoutParams.height)
    }

    @Test
    fun aBannerLoadFailureReachesTheBannersOwnListener() {
        val context = RuntimeEnvironment.getApplication()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val adCalls = AdCallRegistry(BridgeLoader(unused(), unused(), unused(), unused()), unused(), PriceDiscoveryStateStore(context), unused(), scope)
        val services = AppServices(unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused())
        val banner = BannerAdImpl(context, "unit", AdUnitRegistry(unused(), adCalls, unused(), scope, Dispatchers.Unconfined), services)
        val failures = mutableListOf<LoadFailureReason?>()
        banner.listener = object : AdEventListener {
            override fun onAdLoaded(adInfo: AdInfo) {}
            override fun onImpression(adInfo: AdInfo) {}
            override fun onClicked(adInfo: AdInfo) {}
            override fun onRecorded(adInfo: AdInfo) {}
            override fun onShowFailed(adInfo: AdInfo?, error: AdShowError?) {}
            override fun onLoadFailed(error: LoadFailureReason?) { failures.add(error) }
        }

        banner.bannerCallback.onAdLoadFailed(SiriusError(LoadErrorCode.NO_FILL))

        assertEquals(listOf(LoadFailureReason.NO_FILL), failures)
    }
}
