/*
 * Declares a Retrofit POST endpoint that takes its base URL in the path, plus caller-supplied
 * query parameters and a PostBodyData body.
 */
package app.config

import com.ixtenix.felis.core.config.dto.PostBodyData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface TalkingFriendsApi {
    /**
     * encoded = true inserts baseUrl without escaping, keeping its slashes; the raw Response is
     * returned to the caller.
     */
    @POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun fetchTalkingFriends(@Path(value = "baseUrl", encoded = true) baseUrl: String, @QueryMap headers: Map<String, String>, @Body body: PostBodyData): Response<ResponseBody>?
}
