package ads.gam

import android.content.Context
import usersupport.CallbackAdapter

/** A GAM ad that the SDK's own mediation loads; [state] records its load and show steps. */
abstract class InternalGamLoader {
    var state = 0
    abstract fun load(context: Context?, callback: CallbackAdapter)
}

/** Shows a loaded GAM ad; [state] records its show step. */
abstract class InternalGamShower {
    var state = 0
    abstract fun show(ad: InternalGamAd?)
}

/** A loaded GAM ad handed to a [InternalGamShower]. */
interface InternalGamAd

/** A GAM ad whose failures go back to its [owner]. */
class ShowTarget(val owner: Any?) : InternalGamAd
