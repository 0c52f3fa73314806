package identity

import app.uid.UidRepository
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import listeners.UidCallback
import session.SessionControllerImpl

/**
 * Keeps the user's identity, the uid and the current session, on every error report, and renews
 * it when either changes.
 */
class IdentityManagerImpl(
    val sessionController: SessionControllerImpl,
    val uidRepository: UidRepository
) : SessionControllerImpl.Listener, UidCallback {

    override fun onSessionStarted(sessionId: String) = update()

    override fun onUidChanged() = update()

    private fun update() {
        FelisErrorReporting.addMetadata(
            "identity",
            mapOf("uid" to uidRepository.getCachedUid(), "sessionId" to sessionController.sessionId)
        )
    }
}
