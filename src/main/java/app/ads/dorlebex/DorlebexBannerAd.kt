/*
 * Loads and displays a Dorlebex banner behind the InterstitialAd2 and Displayable interfaces.
 * loadAd2 only makes sure the SDK is initialized and reports through resumeHandler. showAdSuspend
 * hands this object and the event handler to BannerLoader on the main thread. show() then returns
 * whatever bannerView holds. DorlebexAdListener clears bannerView on a load failure, which sends
 * show() down its null path.
 */
package app.ads.dorlebex

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.LegislationData
import ads.applovin.PlacementDataProvider
import android.app.Activity
import android.view.View
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import initialization.InitCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.dorlebex.ads.banner.DorlebexBannerView
import net.dorlebex.sdk.Dorlebex
import ui.Displayable

class DorlebexBannerAd(placementsMap: Map<String, Any?>) : InterstitialAd2, Displayable {

    /**
     * Placement data is parsed on the first loadAd2 call, not at construction.
     */
    val placementDataLazy = lazy(PlacementDataProvider(29, placementsMap))
    var listener: AdEventHandler? = null
    var bannerView: DorlebexBannerView? = null

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callback: CallbackAction
    ) {
        val placementData = placementDataLazy.value as DorlebexPlacementData
        // Both the local flag and the SDK must report initialization. Otherwise the SDK is
        // initialized again, and DorlebexInitListener carries resumeHandler so it can report back.
        if (BannerFlags.initialized && Dorlebex.isInitialized()) {
            InitCallbacks.notifySuccess(null, 1, null, resumeHandler)
        } else {
            Dorlebex.initialize(
                activity,
                placementData.publisherId,
                placementData.securityToken,
                DorlebexInitListener(resumeHandler)
            )
        }
    }

    override suspend fun showAdSuspend(activity: Activity, listener: AdEventHandler, params: AdLoadParams) {
        // BannerLoader is passed as the coroutine block, so this suspend call resumes only after
        // it finishes on the main thread.
        withContext(
            Dispatchers.Main,
            BannerLoader(this, listener, activity, null)
        )
    }

    /**
     * Calls show() on the view and reports onShowStarted before returning it. With no view,
     * nothing is shown and null is returned.
     */
    override fun show(): View? {
        val dorlebexView = bannerView
        if (dorlebexView != null) {
            listener?.onShowStarted()
            return dorlebexView.apply { show() }
        }
        listener?.let {
            e_2.o(1, "Ad is null", it)
        }
        return null
    }

    /**
     * Ignores activity and always reports the NORMAL size.
     */
    override fun createView(activity: Activity) = AdSize2.NORMAL

    override fun destroy2() {
        // Closes the view if one exists. The field itself is not reset here.
        bannerView?.close()
    }
}
