/*
 * Each failure in fetch is reported through onLoadError and stops fetch before rendering. The
 * steps that can fail are a bid error, a winning creative that is not TalbeVio, and an image that
 * does not load. On success the loaded image is sent as a second onLoadResult, keyed MANUAL_NEWS,
 * after the bid metadata. Rendering then happens on the main thread. show and release follow the
 * same lifecycle as the lateinit fields.
 */
package rtb.ads

import android.app.Activity
import ads.AppServices
import ads.adapters.AdAdapterFactoryImpls
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdData
import ads.model.AdType2
import ads.rtb2.BidMetadataMap
import ads.rtb2.ServerUrlConfig
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import app.ads4.AdRenderer
import app.ads4.MultiRoleHandler
import app.auth.SplashCallback
import app.callbacks.AdLoadCallback
import app.util2.AppUtils
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a MANUAL_NEWS bid, requires its winning creative to be TalbeVio and its image to load,
 * then renders it from the bid.
 */
class TalbeVioAdapter(
    private val appServices: AppServices,
    private val payload: Map<String, Any>,
    private val abTestIsEnabled: Boolean,
) : AdFormatAdapter {
    /**
     * Set first in fetch so show can report through the callback that fetch received.
     */
    private lateinit var adapterCallback: AdCallback
    /**
     * Assigned only after the bid error check, so release must check whether it was initialized.
     */
    private lateinit var adapter: AdRenderer

    override fun load(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback,
        loadCallback: AdLoadCallback,
    ) {
        com.mbridge.msdk.advanced.manager.e_2.r(null, 1, null, splashCallback)
    }

    override suspend fun fetch(
        activity: Activity,
        adCallback: AdCallback,
        adContext: AdContext,
    ): Unit = withContext(Dispatchers.IO) {
        adapterCallback = adCallback
        val rtbAdapter = Task2({ }, appServices)
        val payload = RtbAdapterPayload.fromMap(payload)
        val adUnitFetcher = ServerUrlConfig(appServices, activity.applicationContext)
        // Requested as MANUAL_NEWS on the IO dispatcher; rtbImpressionId falls back to an empty
        // string when the payload has no bidders.
        val adapterBid = rtbAdapter.loadBid(
            activity = activity,
            adType = AdType2.MANUAL_NEWS,
            rtbAppId = "ExampleStudio",
            rtbAdapterPayload = payload,
            creativeSize = AppUtils.getAdaptiveBannerSizes(activity),
            rtbImpressionId = payload.bidders?.keys?.firstOrNull() ?: "",
            rtbAdAdapterId = AdAdapterFactoryImpls.DSP,
            rtbAdapterFactory = CreateAdapterContinuation(
                appServices,
                abTestIsEnabled,
            ),
            null,
        )

        // Reported even when the bid failed, before the error check below.
        adCallback.onLoadResult(BidMetadataMap(adapterBid).toMap())
        adapterBid.loadResult?.let {
            adCallback.onLoadError(it)
            return@withContext
        }

        val taskExecutorService = appServices.taskExecutorService

        // Built before the creative and image checks, so after those failures release still
        // releases it.
        adapter = AdRenderer(
            adType = AdType2.MANUAL_NEWS,
            adUnitFetcher = adUnitFetcher,
            taskExecutorService = taskExecutorService,
            multiRoleHandler = MultiRoleHandler(adUnitFetcher, appServices.taskExecutorService),
        )

        // A null at any step of seatBid, winning bid or admDsp, or a creative of another
        // DspCreative type, leads to the format error.
        val talbeVio = adapterBid.seatBid?.getWinningBid()?.getAdmDsp() as? DspCreative.TalbeVio
            ?: run {
                adCallback.onLoadError(
                    AdError2(
                        AdErrorCode.SDK_INVALID_REQUEST,
                        "Invalid TalbeVio format.",
                    ),
                )

                return@withContext
            }

        // loadImage returning null counts as an icon failure. A non-null result is passed on keyed
        // by MANUAL_NEWS.
        rtbAdapter.loadImage(activity = activity, url = talbeVio.imageButton.imageUrl)?.let {
            adCallback.onLoadResult(mapOf("MANUAL_NEWS" to it))
        } ?: run {
            adCallback.onLoadError(
                AdError2(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "TalbeVio icon loading failed.",
                ),
            )

            return@withContext
        }

        // Reached only when the bid, the creative type and the image all passed.
        withContext(Dispatchers.Main) {
            adapter.loadFromBid(
                adapterBid = adapterBid,
                activity = activity,
                adCall = {
                    adCallback.onAdCall()
                },
            )
        }
    }

    override fun release() {
        // Prevents an access error when fetch returned before the renderer was assigned.
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    override fun show(activity: Activity) {
        // onShow precedes the view request, and the show outcome comes back through showCallback.
        adapterCallback.onShow()
        adapter.getAdView(
            showCallback = {
                adapterCallback.onShowResult(it)
            },
        )
    }
}
