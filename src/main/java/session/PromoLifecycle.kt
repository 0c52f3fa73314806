package session

/** A part that follows the app session: [onForeground] once the app is back in a new session. */
interface PromoLifecycle : SessionControllerImpl.Listener {
    fun onForeground()

    override fun onSessionStarted(sessionId: String) = onForeground()
}
