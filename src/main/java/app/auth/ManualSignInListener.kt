package app.auth

import auth.AuthListener
import auth.AuthenticationException
import auth.AuthenticationInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes a manual sign-in when it ends, successful or not.
 */
internal class ManualSignInListener(
    private val controller: AuthController,
    private val continuation: CancellableContinuation<Unit>,
) : AuthListener {
    override fun onSignIn(info: AuthenticationInfo) {
        controller.authentication.setListener(null)
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onError(ex: AuthenticationException) {
        controller.authentication.setListener(null)
        if (continuation.isActive) continuation.resume(Unit)
    }
}
