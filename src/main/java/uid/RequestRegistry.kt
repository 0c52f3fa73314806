package uid

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

// Pending uid requests by request code; shared by LaunchUidRequest and UidRequestActivity.
class RequestRegistry {
    var counter = 0
    val pendingResults = ConcurrentHashMap<Int, CompletableDeferred<UidResult?>>()

    fun cancel(requestCode: Int, cause: () -> Throwable) {
        pendingResults.remove(requestCode)?.completeExceptionally(cause())
    }
}
