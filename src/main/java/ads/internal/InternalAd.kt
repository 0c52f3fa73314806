package ads.internal

import ads.error.AdError
import android.content.Context
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall

/** An ad of a waterfall [adUnit] that the SDK's own mediation loads; [state] records its steps. */
abstract class InternalAdAdapter(val adUnit: Waterfall.Configuration.AdUnit) {
    var state = 0
    abstract fun load(context: Context?, request: InternalAdLoadRequest)
    abstract fun finish(success: Boolean)
}

/** One waterfall load; [tracker] records what each ad unit did and moves on to the next. */
class InternalAdLoadRequest(val tracker: Tracker) {
    interface Tracker {
        fun trackEvent(type: TrackEventType, adUnit: Waterfall.Configuration.AdUnit, ad: InternalAdAdapter, error: AdError?)
        fun reportResult(adUnit: Waterfall.Configuration.AdUnit, status: Waterfall.Result.AdUnit.Status, error: AdError)
        fun scheduleNext(delayMillis: Long)
    }
}

/** Shows a loaded internal ad; [state] records its show step. */
abstract class InternalAdController {
    var state = 0
    abstract fun show(request: InternalAdShowRequest?)
}

/** What a show is asked with. */
interface InternalAdShowRequest

/** A show request whose failures go back to its [owner]. */
class InternalAdShowTarget(val owner: Any?) : InternalAdShowRequest
