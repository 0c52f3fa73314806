package ads.rtb.adapter

import adError.AdError
import adError.AdErrorCode
import ads.AppServices
import ads.auction.AuctionType
import ads.model.AdType2
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.network2.client
import app.rtb.creative.CreativeSize
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Banner
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DtoAdapterFactory
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.net.HttpURLConnection
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rtb.AdResponse2

/**
 * The RTB adapters' bid request: one OpenRTB request for the ad unit, from the payload's own request
 * ("bR") where it gives one, posted to the payload's bid server ("rSU"). Gives the seat with the
 * winning bid, whose markup is read as a DSP creative where it is one, or the error; [clock] times it.
 */
internal class RtbRequester(private val clock: () -> Long, private val appServices: AppServices) {

    suspend fun request(
        activity: Activity,
        adType: AdType2,
        appId: String,
        payload: RtbAdapterPayload,
        adSize: List<CreativeSize>,
        bidderId: String,
        auctionType: AuctionType,
        adapter: AdapterImpl2,
        extra: Any?,
    ): AdResponse2 = withContext(Dispatchers.IO) {
        val url = payload.serverUrl ?: return@withContext AdResponse2(AdError(AdErrorCode.SDK_INVALID_REQUEST, "No bid server."))
        val template = payload.openRtbRequest
        val request = (template?.copy(impressions = template.impressions?.toMutableList()) ?: RtbRequest()).apply {
            id = UUID.randomUUID().toString()
            if (adapter.testMode || payload.isTestMode == true) test = 1
            payload.adRequestTimeoutSeconds?.let { maxExchangeTimeMillis = it * 1000L }
            val interstitial = if (adType == AdType2.BANNER || adType == AdType2.DREAM_BUBBLE) 0 else 1
            impressions = mutableListOf(
                Impression(
                    id = "1",
                    banner = Banner.makeFrom(emptyList(), adSize, null, null, false),
                    tagId = bidderId,
                    isInterstitial = interstitial,
                    extensionMap = mapOf("o7dsp" to mapOf("adunit" to adType.name)),
                ),
            )
            app = (app?.toMutableMap() ?: mutableMapOf()).apply {
                put("id", appId)
                put("bundle", activity.packageName)
            }
            extension = (extension?.toMutableMap() ?: mutableMapOf()).apply { put("auction", auctionType.name) }
        }
        val started = clock()
        val body = try {
            val call = client.newCall(
                Request.Builder().url(url)
                    .post(moshi.adapter(RtbRequest::class.java).toJson(request).toRequestBody(JSON))
                    .build(),
            )
            call.execute().use { response ->
                if (response.code == HttpURLConnection.HTTP_NO_CONTENT) return@withContext AdResponse2(AdError(AdErrorCode.NO_FILL, "No bid."))
                if (!response.isSuccessful) {
                    return@withContext AdResponse2(AdError(AdErrorCode.SDK_NETWORK_ERROR, "Bid request failed: ${response.code}"))
                }
                response.body?.string()
            }
        } catch (e: IOException) {
            return@withContext AdResponse2(AdError(AdErrorCode.SDK_NETWORK_ERROR, e.toString()))
        }
        val maxMillis = request.maxExchangeTimeMillis
        if (maxMillis != null && clock() - started > maxMillis) {
            return@withContext AdResponse2(AdError(AdErrorCode.SDK_TIMEOUT, "Bid request timed out."))
        }
        val response = try {
            body?.let { moshi.adapter(RtbResponseBodyData::class.java).fromJson(it) }
        } catch (e: Exception) {
            null
        } ?: return@withContext AdResponse2(AdError(AdErrorCode.SDK_INVALID_REQUEST, "Invalid bid response."))
        val seatBid = response.seatBid.firstOrNull { it.winningBid != null }
            ?: return@withContext AdResponse2(AdError(AdErrorCode.NO_FILL, "No bid."))
        val bid = seatBid.winningBid!!
        bid.admDsp = bid.adm?.let { markup ->
            try {
                moshi.adapter(DspCreative::class.java).fromJson(markup)
            } catch (e: Exception) {
                null
            }
        }
        val bidder = payload.bidders?.get(bidderId)
        AdResponse2(
            seatBid = seatBid,
            adUnitConfig = bidder,
            placementId = bid.id,
            adProviderName = bidder?.networkId ?: seatBid.seat,
            adUnitId = bidderId,
        )
    }

    /** The picture at [url], or null when it can't be had. */
    suspend fun fetchIcon(activity: Activity, url: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                response.body?.bytes()?.takeIf { response.isSuccessful }?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            }
        } catch (e: IOException) {
            null
        }
    }

    private companion object {
        val JSON = "application/json".toMediaType()
        val moshi: Moshi by lazy { Moshi.Builder().add(DtoAdapterFactory()).add(KotlinJsonAdapterFactory()).build() }
    }
}
