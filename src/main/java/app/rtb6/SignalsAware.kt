package app.rtb6

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/** An adapter whose SDK gives bid tokens (signals) for the RTB bidders it renders. */
interface SignalsAware {
    /** The tokens keyed by bidder network id, or null when the SDK gives none. */
    suspend fun collectSignals(context: Context, reference: WeakReference<Activity>?): Map<String, Any?>?
}
