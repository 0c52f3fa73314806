package app.actions

import android.content.Context
import app.state.AdState

/** A deferred action; kind 1 performs the [AdState] in [target] with the saved context and value. */
class ActionRunnable(private val kind: Int, private val target: Any?, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        if (kind == 1) (target as AdState).perform(first as Context?, second as String?)
    }
}
