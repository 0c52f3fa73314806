package session

import ad.adapter.AdEventCallback

/** An ad's session: the [callback] that its load and show are reported to, and the [showController] of its show. */
class SessionWrapper(@JvmField val callback: AdEventCallback?, @JvmField val showController: ShowController) {
    fun interface ShowController {
        fun finish()
    }
}
