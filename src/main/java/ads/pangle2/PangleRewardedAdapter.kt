/*
 * Loads and shows Pangle rewarded ads for the mediation layer. loadAd2 reports PangleSdkInfo and
 * initializes the SDK when needed, then resumes through resumeHandler. showAdSuspend stores the
 * listener and requests a rewarded ad through a weakly held PangleRewardedLoadListener, which
 * fills rewardedAd on success. show wires a RewardedInteractionListener to the callback before
 * presenting the ad. destroy2 drops the ad and the callback.
 */
package ads.pangle2

import ads.model.LegislationData

import android.app.Activity

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest

import interaction.RewardedInteractionListener

import java.lang.ref.WeakReference

import ad.adapter.AdEventCallback
import ads.api.AdLoadParams
import mediation.FullScreenAdapter
import ads.api.InitSuccess

import pangle.PangleInitCallback
import pangle.PangleSdkInfo

import pangledata.PlacementData

class PangleRewardedAdapter(
    placements: Map<*, *>
) : FullScreenAdapter {
    /**
     * Stays null until PangleRewardedLoadListener stores a loaded ad; show reports a failure while
     * it is null.
     */
    var rewardedAd: PAGRewardedAd? = null
    val placementData = PlacementData.fromPlacements(placements)
    var callback: AdEventCallback? = null

    override suspend fun showAdSuspend(
        activity: Activity,
        listener: AdEventCallback,
        params: AdLoadParams
    ) {
        callback = listener
        val request = PAGRewardedRequest()

        // The weak reference means a pending load never keeps a destroyed or discarded adapter
        // alive.
        PAGRewardedAd.loadAd(placementData.placementId, request, PangleRewardedLoadListener(WeakReference(this)))
    }

    override fun destroy2() {
        rewardedAd = null
        callback = null
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction
    ) {
        val data = placementData
        callbackAction(PangleSdkInfo)
        // A second adapter instance reuses an SDK that is already initialized instead of starting
        // a new init.
        if (PAGSdk.isInitSuccess()) {
            resumeHandler(InitSuccess)
        } else {
            val adConfig = PAGConfig.Builder().appId(data.appId).build()
            PAGSdk.init(activity, adConfig, PangleInitCallback(resumeHandler))
        }
    }

    /**
     * With no loaded ad it only reports the failure, and only if a callback is still set.
     */
    override fun show(activity: Activity) {
        val rewardedAdRef = rewardedAd
        if (rewardedAdRef == null) {
            callback?.let {
                com.mbridge.msdk.config.component.base.e_2.o(
                    3, "Pangle failed to show ad. No rewarded ad was ready.", it
                )
            }
        } else {
            // The listener is attached before show(activity) so that events from presentation
            // onward reach the callback.
            rewardedAdRef.setAdInteractionListener(RewardedInteractionListener(4, WeakReference(this@PangleRewardedAdapter.callback)))
            callback?.g()
            rewardedAdRef.show(activity)
        }
    }
}
