package lanvitec.rtb

import app.ads.rtb.RtbResponse
import app.network6.JsonParser
import app.rtb.RtbApi
import app.rtb.RtbRequestBuilder
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.dto.RtbError
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import config.ConfigImpl
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.awaitResponse

/**
 * Sends the cross-promotion's bid requests, whose bodies [composer] makes, to the bid server that the
 * remote config names, and reads its answers; network work runs on [networkDispatcher].
 */
internal open class GeneralRtbRequester(
    val networkDispatcher: CoroutineDispatcher,
    val config: ConfigImpl,
    val composer: RtbRequestBuilder,
    private val api: RtbApi,
    private val jsonParser: JsonParser,
) {
    /**
     * Posts [body] for [adUnit] to the bid server. No bid (204, as OpenRTB answers it), an HTTP error,
     * no answer or no bid server in the config give an error.
     */
    suspend fun triggerLanviTecRequest(adUnit: LanviTecAdUnit, body: RtbBodyData): RtbResponse {
        val url = config.getRtbConfig()?.url
            ?: return RtbResponse(error = RtbError("noBidServer", "The config names no bid server for ${adUnit.id}"))
        val response = try {
            api.postRtbRequest(url, body).awaitResponse()
        } catch (e: IOException) {
            return RtbResponse(error = RtbError("networkError", e.toString()))
        }
        val text = response.body()?.use { it.string() }
        return when {
            response.code() == HttpURLConnection.HTTP_NO_CONTENT -> RtbResponse(error = RtbError("noFill", "No bid for ${adUnit.id}", httpStatusCode = HttpURLConnection.HTTP_NO_CONTENT))
            text == null -> RtbResponse(error = RtbError("httpError", response.message(), httpStatusCode = response.code()))
            else -> RtbResponse(jsonParser.fromJson(RtbResponseBodyData::class.java, text) as RtbResponseBodyData?)
        }
    }

    /** Posts [body] to each of [requests]; their answers are not read, and one that fails does not stop the rest. */
    suspend fun sendRequest(body: RtbBodyData, requests: List<LanviTecNavidadRequest>) = requests.forEach {
        try {
            api.postRtbRequest(it.url, body).awaitResponse().body()?.close()
        } catch (e: IOException) {
            // the next request goes out all the same
        }
    }
}

/** A Navidad endpoint that a bid request is also sent to. */
class LanviTecNavidadRequest(val url: String)

/** The cross-promotion's bid server: its URL and the Navidad requests that go with it. */
internal class LanviTecRtbConfig(val url: String?, val requestList: List<LanviTecNavidadRequest>)

/** The cross-promotion's RTB settings ("xp", "rtb": the bid server's URL "u", the Navidad requests "rL" each with its "u"). */
internal fun ConfigImpl.getRtbConfig(): LanviTecRtbConfig? = current?.optJSONObject("xp")?.optJSONObject("rtb")?.let { rtb ->
    val requests = rtb.optJSONArray("rL")
    LanviTecRtbConfig(rtb.optString("u").ifEmpty { null },
        List(requests?.length() ?: 0) { LanviTecNavidadRequest(requests!!.getJSONObject(it).getString("u")) })
}
