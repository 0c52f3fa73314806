/*
 * Turns callback-based network requests into suspending calls: download fetches a URL into a file,
 * and head fetches only response headers. Each call wraps the coroutine continuation in an
 * AdLoadHandler and builds a Request with a manual cache policy and no retry or backoff. It then
 * points the handler at that request and sends it. The handler's success and failure lambdas turn
 * the outcome into the Result that the call returns.
 */
package download

import android.content.Context
import app.ads5.AdLoadHandler
import java.io.File
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.suspendCancellableCoroutine
import network.CachePolicy
import network.CacheStorage
import network.HeaderBuffer
import network.Method2
import network.Request
import util.logging.Logger2

private const val TAG = "DownloadManager"

class DownloadManager(
    context: Context,
    tempDownloadDir: File,
    private val logger: Logger2
) : AdWebController {
    
    /**
     * Keeps the application context so the manager doesn't hold on to a shorter-lived context.
     */
    private val context = context.applicationContext
    private val cacheDir = tempDownloadDir
    
    override suspend fun download(
        url: String,
        file : File,
        timeout: Duration?
    ): Result<DownloadData?> = suspendCancellableCoroutine { continuation ->
        
        
        val handler = AdLoadHandler(
            continuation,
            onSuccess = { r , res ->
                logger.info(TAG) { "Download finished: $url" }
                // No data unless both the output file and the execution time are known
                val executionTime = r?.executionTime
                Result.success(if (res != null && executionTime != null) DownloadData(executionTime, res) else null)
            },
            onFailure = {req, error ->
                logger.warnMessage(TAG) { "Download failed: $url, $error" }
                Result.failure(error.cause)
            }
        )
        
        // The response is stored through a CacheStorage built for the target file and the
        // temporary download directory.
        val cacheStorage = CacheStorage(context, file, cacheDir )
        
        
        
        // The timeout is passed in whole milliseconds, so 1.9 ms becomes 1 and a null timeout
        // stays null.
        val actualRequest = Request(
            url = url,
            method = Method2.Get,
            params = HashMap(),
            headers = HashMap(),
            cachePolicy = CachePolicy.Manual,
            timeout = timeout?.inWholeMilliseconds,
            monitoringInterval = null,
            retry = null,
            backoff = null,
            adStorage = cacheStorage,
            adLoadHandler = handler,
            requestCallback = null
        )
        
        // Assigned before send(), so the handler already references this request when the call
        // starts.
        handler.buffer = actualRequest
        logger.info(TAG) { "Download started: $url" }
        actualRequest.send()
    }
    
    /**
     * Sends a HEAD request whose headers go into a HeaderBuffer. On success, a missing execution
     * time becomes zero and missing headers become an empty map, so the result always holds a
     * CallData.
     */
    override suspend fun head(
        url: String,
        timeout: Duration?
    ): Result<CallData> = suspendCancellableCoroutine { continuation ->
        
        val handler = AdLoadHandler(
            continuation,
            onSuccess = { request, headers ->
                Result.success(CallData(request?.executionTime ?: 0.milliseconds, headers.orEmpty()))
            },
            onFailure = { _, error ->
                Result.failure(error.cause)
            }
        )
        
        val actualRequest = Request(
            url = url,
            method = Method2.Head,
            params = HashMap(),
            headers = HashMap(),
            cachePolicy = CachePolicy.Manual,
            timeout = timeout?.inWholeMilliseconds,
            monitoringInterval = null,
            retry = null,
            backoff = null,
            adStorage = HeaderBuffer(),
            adLoadHandler = handler,
            requestCallback = null
        )
        
        // Same order as in download: link the handler first, then send.
        handler.buffer = actualRequest
        actualRequest.send()
    }
}
