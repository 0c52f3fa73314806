/*
 * Awaits authentication and then settles the given continuation. A success resumes it, and any
 * failure outside initialization also resumes it. An AuthenticationException during initialization
 * shows an authorization retry whose callback runs the init again through ActionRunner kind 0. Any
 * other failure resumes it with the exception.
 */
package app.auth

import auth.AuthManager
import auth.AuthType
import auth.AuthenticationException
import io.bidmachine.z0
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal suspend fun AuthController.initAuthContinuation(
    continuation: CancellableContinuation<Unit>,
    isInitialize: Boolean
) {
    kotlin.runCatching {
        AuthManager.awaitAuthentication(activity)
    }.onSuccess {
        z0.E("Initialize authentication success")
        // isActive keeps a cancelled or already-resumed continuation from being resumed.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }.onFailure { throwable ->
        if (!isInitialize) {
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        } else if (throwable is AuthenticationException) {
            z0.E(
                "Initialize authentication fail, reason: $throwable  display retry dialog"
            )
            val retry = ActionRunner(target = this, kind = 0, action = continuation, enabled = isInitialize)
            AuthManager.requestAuthorization(activity, AuthType.INIT, throwable.errorCode) { retry() }
        } else {
            continuation.resumeWith(Result.failure(throwable))
        }
    }
}
