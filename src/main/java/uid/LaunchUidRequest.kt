package uid

import android.content.Context
import android.content.Intent
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

internal class LaunchUidRequest(
    private val broker: RequestRegistry,
    private val context: Context,
    private val intent: Intent
) {

    suspend fun await(): UidResult {
        with(broker) {
            // Request codes wrap back to 1 instead of reaching Int.MAX_VALUE.
            ++counter
            if(counter == Int.MAX_VALUE) {
                counter = 1
            }

            val deferred = CompletableDeferred<UidResult?>()
            pendingResults[counter] = deferred

            val uidActivity = Intent(context, UidRequestActivity::class.java)
            // Needed because the context may not be an Activity.
            uidActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            uidActivity.putExtra("argIntent", intent)
            uidActivity.putExtra("argReqCode", counter)

            context.startActivity(uidActivity)

            // Waits at most 10 s; both a timeout and a null result surface as UidTimeoutException.
            return withTimeoutOrNull(10000L) {
                AwaitUidResult(deferred).await()
            } ?: throw UidTimeoutException()
        }
    }
}
