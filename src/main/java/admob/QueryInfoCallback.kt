package admob

import bidding.BidTokenError
import bidding.BidTokenSuccess
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes [continuation] with the outcome of a query info generation while it is still active.
 * Mode 0 delivers a bid token result; any other mode delivers the raw query string, or null on failure.
 */
public class QueryInfoCallback(
    public val continuation: CancellableContinuation<*>,
    public val mode: Int,
) : QueryInfoGenerationCallback() {
    override fun onSuccess(queryInfo: QueryInfo) {
        super.onSuccess(queryInfo)
        when (mode) {
            0 -> resumeIfActive { BidTokenSuccess(queryInfo.query) }
            else -> resumeIfActive { queryInfo.query }
        }
    }

    override fun onFailure(error: String) {
        super.onFailure(error)
        when (mode) {
            0 -> resumeIfActive { BidTokenError(error) }
            else -> resumeIfActive { null }
        }
    }

    /**
     * The cast is unchecked; with mode 0 the continuation must expect a bid token result,
     * otherwise a nullable string.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun resumeIfActive(value: () -> Any?) {
        // The check skips a continuation that was cancelled or already resumed, so a callback
        // arriving late, or a second callback, never resumes it again.
        if (continuation.isActive) {
            (continuation as CancellableContinuation<Any?>).resume(value())
        }
    }
}
