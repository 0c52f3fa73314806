package auth2

import app.preload.ListUtils

/** Closes a sign-in attempt's session: tells each state listener of [auth] that the attempt is over. */
internal class CloseHandler(private val auth: BasePlayerAuth) {
    fun onClose() = ListUtils.runOnEach(auth.stateListeners) { it.onClose() }
}
