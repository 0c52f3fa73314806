/*
 * Both default methods cast the implementing object to GeneralRtbRequester, so an implementor that
 * is not one throws ClassCastException, and both run their work on the requester's network
 * dispatcher.
 */
package lanvitec.rtb

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import kotlinx.coroutines.withContext

interface LanviTecRtbApi {

    suspend fun triggerRequest(
        adUnit: LanviTecAdUnit,
        bodyData: RtbBodyData? = null,
        rtbSpecificParams: String? = null
    ) {
        with(this as GeneralRtbRequester) {
            withContext(networkDispatcher) {
                val body = composer.compose(bodyData, adUnit.id, rtbSpecificParams)
                triggerLanviTecRequest(adUnit, body)
            }
        }
    }

    suspend fun triggerNavidadRequest(
        bodyData: RtbBodyData,
        requestList: List<LanviTecNavidadRequest>? = null
    ) {
        with(this as GeneralRtbRequester) {
            withContext(networkDispatcher) {
                val requestUrls =
                    requestList ?: config.getRtbConfig()?.requestList.orEmpty()
                sendRequest(bodyData, requestUrls)
            }
        }
    }
}
