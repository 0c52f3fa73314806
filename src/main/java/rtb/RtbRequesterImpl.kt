/*
 * Fulfils a request by running a LanviTecRequestCoroutine, built with a null continuation, as the
 * block of withContext on the repository's network dispatcher. The caller suspends until that
 * block finishes, and its result is returned untyped as Any.
 */
package rtb

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import lanvitec.rtb.LanviTecRequestCoroutine
import lanvitec.rtb.LanviTecRtbApi
import lanvitec.rtb.LanviTecRtbRepository
import kotlinx.coroutines.withContext

class RtbRequesterImpl(private val repository: LanviTecRtbApi) : RtbRequester {

    override suspend fun request(
        unit: LanviTecAdUnit,
        requestBody: RtbBodyData?,
        bidRequestId: String?
    ): Any {
        // The injected LanviTecRtbApi must be a LanviTecRtbRepository; any other
        // implementation throws ClassCastException here.
        val rtbRepository = repository as LanviTecRtbRepository
        return withContext(
            rtbRepository.networkDispatcher,
            LanviTecRequestCoroutine(
                continuation = null,
                requestBody = requestBody,
                adUnit = unit,
                bidRequestId = bidRequestId,
                rtbRequester = rtbRepository
            )
        )
    }
}
