package uid

import android.app.Activity
import android.content.Intent
import analytics.events.IapUidEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal class ActivityUidReader(
    private val ctx: UidActivityProvider,
    private val launchIntent: Intent,
    private val appPkg: String,
    private val reqNum: Int,
    private val appIsLast: Boolean,
    private val anyFound: Ref.BooleanRef
) {

    /**
     * Returns the uid read from one app's activity result, or null when the result is not OK,
     * carries no data, or yields an empty uid.
     */
    suspend fun read(): String? {
        // Timeout and cancellation exceptions from the request propagate to the scanner, which
        // logs them.
        val result = withContext(ctx.dispatcher) {
            LaunchUidRequest(ctx.broker, ctx.context, launchIntent).await()
        }
        val resultCode = result.resultCode
        val data = result.data
        if(resultCode != Activity.RESULT_OK || data == null) {
            ctx.analytics.logEvent(IapUidEvent(appPkg, "FileProvider", "activity result not ok or data missing", null, sequenceNum=reqNum, isSequenceLast=appIsLast))
            return null
        }
        val appUid = ctx.readFile(data, reqNum, appIsLast)
        // Only a non-empty uid counts as found.
        return appUid?.takeIf { it.isNotEmpty() }?.also { anyFound.element = true }
    }
}
