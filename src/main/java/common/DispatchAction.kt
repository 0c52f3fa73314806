package common

import videoview.VideoAdView

/** A deferred step of kind [kind] on [target] with [argument]; kind 11 opens the link [argument] of the ad view [target]. */
class DispatchAction(val kind: Int, val target: Any?, val argument: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            11 -> (target as VideoAdView).handleClick(argument as String)
        }
    }
}
