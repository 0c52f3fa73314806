/*
 * Loads a banner through a server-to-server flow. loadAd checks that the payload yields a renderer
 * id and that the request is a DefaultRequest, then fetchBannerAd picks a size, gets query info
 * from an S2SProxy, requests a creative with it and loads that creative into an AdView2. The
 * stored callback, adView and mBannerSize connect that load to show(), getBannerSize() and
 * destroy(). loadAd must run before show() can return a view, and destroy() clears the view so
 * that show() reports the ad as not ready again.
 */
package ads.fullscreen

import ads.error.AdError2
import ads.error.AdErrorCode
import admodel.AdData
import admodel.BannerSize2
import admodel.BannerSizeStandard
import admodel.BannerSizeCustom
import adinit.AdLoadCallback
import ads.AppServices
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.DefaultRequest
import ads.adapter2.WeakAdListener
import ads.consent.ComplianceHelper
import admob.adapter.AdMobInitializer
import app.auth.SplashCallback
import app.legislation.ConsentType
import ad.mediation2.AdCallbackDelegate
import banner2.AdSize2
import banner2.AdView2
import display.pxToDp
import reporting.reportAdError
import com.google.android.gms.ads.AdFormat
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

class AdxAdapter(
    private val appServices: AppServices,
    private val noPersonalizedAds: Boolean,
    placements: Map<String, Any>,
    payload: Map<String, Any>,
    private val adaptiveSize: Boolean = true,
) : BannerAdapter {

    /**
     * The lookup and cast run on the first read, which happens only in the QueryFailure branch.
     * There they throw if "placement" is missing or is not a String.
     */
    private val placementId: String by lazy { placements["placement"] as String }
    private val placementPayload = payload
    private var adView: AdView2? = null
    private var callback : AdCallbackDelegate? = null
    private var mBannerSize: AdSize2? = null

    override fun initialize(
        activity: Activity,
        privacyData: AdData,
        support: SplashCallback,
        callback: AdLoadCallback
    ) {
        AdMobInitializer.initialize(
            activity,
            callback,
            support
        )
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        adContext: AdContext
    ) {

        // The callback is stored before any validation, so show() can report through it even after
        // a failed load. The cast throws if the callback is not an AdCallbackDelegate.
        this.callback = (callback as AdCallbackDelegate)

        val payload = RtbAdapterPayload.fromMap(placementPayload)
        // Takes the first renderer id of the first bidder. It is null when bidders is null or
        // empty, or when that bidder has no renderer ids.
        val adId = payload.bidders?.values?.firstOrNull()?.rendererIds?.firstOrNull()

        if (adId == null) {
            callback.onLoadFailed(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "AdAdapterId not found"))
            return
        }

        if (adContext !is DefaultRequest) {
            callback.onLoadFailed(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Expected default loading payload"))
            return
        }

        fetchBannerAd(activity, callback, adContext, payload, adId)
    }

    private suspend fun fetchBannerAd(
        activity: Activity, callback: AdCallback,
        adContext: DefaultRequest,
        rtbPayload: RtbAdapterPayload,
        adAdapterId: String
    ) {

        val proxy = S2SProxy(activity, appServices, adAdapterId, AdUnits.DEFAULT_BANNER, rtbPayload)

        // Adaptive only when the rendering settings ask for it and the payload does not disable
        // it. A null disableAdaptiveBannerAdSize counts as not disabled.
        val adaptiveBanner = adContext.renderingSettings.adaptiveBanner &&
                rtbPayload.disableAdaptiveBannerAdSize != true

        mBannerSize = if (adaptiveBanner)
            // The usable width is in pixels and is converted to dp before building the anchored
            // adaptive size.
            AdSize2.anchoredAdaptive(activity, pxToDp(AppServices.getUsableWidth(activity)), 0)
        else
            AdSize2.BANNER

        // S2SProxy always adds 320x50 to the request and adds this size only when it differs from
        // 320x50.
        val queryResult = proxy.getQueryInfo(AdFormat.BANNER, mBannerSize)

        val result = when(queryResult) {
            is QueryFailure -> {
                // This cast throws if the consent provider is not a ComplianceHelper.
                val jurisdiction = (appServices.consentProvider as ComplianceHelper).getJurisdictionZone()
                // The consent fields depend on the jurisdiction. For example, with CCPA and
                // noPersonalizedAds false, gdprRestriction is null, gdpr is true and
                // ccpaRestriction is true. With GDPR, gdprRestriction is true while gdpr and
                // ccpaRestriction are null.
                proxy.requestCreative(
                    parameters = S2SGoogleAdParameters(
                        nonPersonalized = noPersonalizedAds,
                        queryInfo = queryResult.message,
                        adRequestSignals = placementId,
                        bannerSize = "320x50",
                        gdprRestriction = if(jurisdiction == ConsentType.GDPR) !noPersonalizedAds else null,
                        personalizedAds = !noPersonalizedAds,
                        gdpr = if(jurisdiction != ConsentType.GDPR) !noPersonalizedAds else null,
                        userConsent = !noPersonalizedAds,
                        ccpaRestriction = if(jurisdiction == ConsentType.CCPA) !noPersonalizedAds else null,
                        priceTarget = rtbPayload.priceTarget,
                        keyword = S2SProxy.joinQueryParams(adContext.targetingParams),
                    )
                )
            }
            is QueryGenerationFailure -> ErrorResult2(AdError2(AdErrorCode.SDK_INVALID_REQUEST, queryResult.message))
            else -> ErrorResult2(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Unexpected query result"))
        }

        // Only ErrorResult2 and RtbErrorMessage are handled, and any other AdResult type leaves
        // the adapter unchanged.
        when(result) {
            is ErrorResult2   -> callback.onLoadFailed(result.error)
            is RtbErrorMessage -> {
                val view = AdView2(activity)
                view.apply {
                    // The non-null assertion holds because mBannerSize was assigned earlier in
                    // this same call.
                    setAdSize(mBannerSize!!)
                    // The listener holds the adapter, view and activity only through weak
                    // references, so it does not keep them reachable.
                    loadAdFromResponse(result.errorMessage, WeakAdListener(WeakReference(this@AdxAdapter), WeakReference(view), WeakReference(activity), 2))
                }
                // show() treats a non-null adView as ready, and from this point on it returns this
                // view.
                adView = view
            }
        }
    }

    override fun destroy() {
        // Clearing the field makes a later show() report "Adx ad not ready" instead of returning a
        // destroyed view.
        adView?.destroy()
        adView = null
    }

    override fun isAdaptive(): Boolean = adaptiveSize

    override fun getBannerSize(activity: Activity): BannerSize2 {
        // Before any load, mBannerSize is null and the standard size is reported. After a load,
        // the chosen size's width and height are reported.
        return mBannerSize?.let { BannerSizeCustom(it.width, it.height) } ?: BannerSizeStandard
    }

    override fun show(): View? {
        return if(adView != null) {
            // onShown fires on every call that has a view, so repeated calls report the ad as
            // shown repeatedly.
            callback?.onShown()
            adView
        } else {
            callback?.let { reportAdError(1, "Adx ad not ready", it) }
            null
        }
    }
}
