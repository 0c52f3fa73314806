/*
 * Watches session starts to count down a stored session budget and regenerates the bmifv value
 * once that budget runs out.
 */
package app.privacy

import android.content.Context
import io.bidmachine.BidMachineSharedPreferenceKt
import io.bidmachine.SessionManager

class SessionListener : SessionManager.Observer {

    companion object

    var context: Context? = null
    var ttlSessionCount: Int = 0

    var bmifv: String? = null

    override fun onSessionEvent(status: SessionManager.Status) {
        if (status == SessionManager.Status.START) {
            // Start events are ignored until a context has been set.
            val context = context ?: return
            BidMachineSharedPreferenceKt.decreaseBMIFVTtlSessionCountRemaining(context)

            val ttlSessionCount = ttlSessionCount
            // A ttlSessionCount of 0 disables regeneration; with ttlSessionCount 3 and a remaining
            // count read back as 0, generateBMIFV is called with 3.
            if (ttlSessionCount > 0 && BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(context) <= 0) {
                bmifv = BidMachineSharedPreferenceKt.generateBMIFV(context, ttlSessionCount)
            }
        }
    }
}
