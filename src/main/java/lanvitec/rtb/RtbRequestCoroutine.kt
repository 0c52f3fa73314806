/*
 * Sends a GET to url with no headers and payload as data, run through CacheRequestExecutor with a
 * String result type.
 */
package lanvitec.rtb

import app.cache2.CacheRequestExecutor
import com.ixtenix.felis.core.rtb.dto.RtbBodyData

suspend fun GeneralRtbRequester.requestCoroutine(
    url: String,
    payload: RtbBodyData
): Result<String?> {
    return CacheRequestExecutor.executeRequest(httpClient, String::class.java) {
        httpClient.performGet(
            urlString = url,
            headers = emptyMap(),
            data = payload
        )
    }
}
