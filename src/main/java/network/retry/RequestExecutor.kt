package network.retry

import java.io.InputStream
import network.client.RequestMethod

/** Runs one HTTP request and hands back the answer's body. */
interface RequestExecutor {
    suspend fun fetch(
        method: RequestMethod,
        url: String,
        body: String = "",
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        contentType: String = "application/json"
    ): InputStream
}
