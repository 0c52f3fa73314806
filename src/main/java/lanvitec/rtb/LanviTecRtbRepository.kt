package lanvitec.rtb

import app.network6.JsonParser
import app.rtb.RtbApi
import app.rtb.RtbRequestBuilder
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import config.ConfigImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** The cross-promotion's bid requester, which rtb.RtbRequesterImpl runs its requests on. */
internal class LanviTecRtbRepository(
    networkDispatcher: CoroutineDispatcher,
    config: ConfigImpl,
    composer: RtbRequestBuilder,
    api: RtbApi,
    jsonParser: JsonParser,
) : GeneralRtbRequester(networkDispatcher, config, composer, api, jsonParser), LanviTecRtbApi

/**
 * One request of [adUnit]: its body composed over [requestBody] (with [bidRequestId] as the
 * placement), then sent; gives the response. [continuation] is the caller's, unused.
 */
internal class LanviTecRequestCoroutine(
    continuation: Continuation<*>?,
    private val requestBody: RtbBodyData?,
    private val adUnit: LanviTecAdUnit,
    private val bidRequestId: String?,
    private val rtbRequester: LanviTecRtbRepository,
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any =
        rtbRequester.triggerLanviTecRequest(adUnit, rtbRequester.composer.compose(requestBody, adUnit.id, bidRequestId))
}
