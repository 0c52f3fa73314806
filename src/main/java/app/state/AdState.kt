package app.state

import android.content.Context
import app.timer.Timer

/** An ad action that runs at once or, when [deferred], when its [timer] fires; [current] is the one under way. */
abstract class AdState {
    var deferred = false
    var current: AdState? = null
    var timer: Timer? = null

    abstract fun perform(context: Context?, value: String?)

    abstract fun stop()
}
