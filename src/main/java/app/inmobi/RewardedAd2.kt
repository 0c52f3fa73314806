/*
 * Runs one InMobi rewarded placement, which the InMobi SDK serves as an InMobiInterstitial.
 * loadAd2 initializes the SDK for the placement key unless the SDK already runs for it.
 * showAdSuspend creates and loads the ad from the bid string with a RewardedEventListener, and
 * show displays it. The callback and interstitial fields link these calls, so show works only
 * after showAdSuspend has built the ad.
 */
package app.inmobi

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.FullscreenAd
import ads.api.InitSuccess
import ads.applovin.PlacementDataProvider
import ads.model.BidderToken
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import ads.AppServices
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import inmobisdk.SdkInitListener
import inmobisdk.SdkState
import privacy.ConsentStatus
import privacy.PrivacyRegulation
import java.lang.ref.WeakReference

class RewardedAd2(
    private val appServices: AppServices,
    placement: Map<*, *>,
    private val doNotSell: Boolean
) : FullscreenAd, AdNetworkProvider {

    var callback: AdEventHandler? = null
    var interstitial: InMobiInterstitial? = null
    private val placementData: InmobiPlacementData by lazy {
        // Resolved on first access. The cast throws if the provider returns a different type.
        PlacementDataProvider(25, placement).invoke() as InmobiPlacementData
    }
    override val isReady = true
    /**
     * Read when the object is built. The cast throws if the shared token is not a BidderToken.
     */
    override val info: BidderToken = BidTokenProvider.bidderToken as BidderToken

    override suspend fun initialize3(context: Context) = BidTokenProvider.getBidToken()

    override suspend fun showAdSuspend(
        activity: Activity,
        adEventCallback: AdEventHandler,
        params: AdLoadParams
    ) {
        callback = adEventCallback
        val seat = (params as? AdRequestWithId)?.bid
        if (seat != null) {
            val seatBid = seat.toByteArray(Charsets.UTF_8)
            // The listener keeps only a weak reference to the handler, so events stop once the
            // handler is collected.
            interstitial = InMobiInterstitial(
                activity,
                placementData.placement,
                RewardedEventListener(WeakReference(adEventCallback))
            ).apply {
                (appServices.legislationService.takeIf { it.getRegulation() == PrivacyRegulation.CCPA })?.let {
                    InMobiSdk.setIsAgeRestricted(it.getConsentStatus() != ConsentStatus.PASSED)
                    mapOf("do_not_sell" to if (doNotSell) "0" else "1")
                }?.let { setExtras(it) }
                load(
                    seatBid
                )
            }
        } else {
            // Without a bid string the handler gets SDK_INVALID_REQUEST and no ad object is
            // created.
            adEventCallback.onError(
                AdError2(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "Missing seat bid creative"
                )
            )
        }
    }

    override fun destroy2() {
        // Only references are cleared, so repeated calls are harmless.
        interstitial = null
        callback = null
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        doOnFinish: ResumeHandler,
        onCallback: CallbackAction
    ) {
        // Skips init when the SDK is up and the recorded account equals the placement key or is
        // null. For example, recorded key A with placement key B initializes again with B.
        if (InMobiSdk.isSDKInitialized() && SdkState.accountId.run {
                this == placementData.key || this == null
            } ) {
            doOnFinish(InitSuccess)
        } else {
            InMobiSdk.init(
                activity.applicationContext,
                placementData.key,
                null,
                SdkInitListener(placementData, onCallback, doOnFinish)
            )
        }
    }

    override fun show(activity: Activity) {
        // it.show() returns Unit, so the elvis part runs only when no ad exists, and reports only
        // if a callback is set.
        interstitial
            ?.let {
                callback?.onShowStarted()
                it.show()
            } ?: callback?.let { e_2.o(1, "Inmobi ad is null", it) }
    }
}
