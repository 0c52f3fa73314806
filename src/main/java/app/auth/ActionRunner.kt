package app.auth

import app.navigation2.NavigationHost
import kotlinx.coroutines.CancellableContinuation

/**
 * Deferred action selected by [kind]:
 *  - 0: retries the authentication initialization
 *  - else: navigates the host to the game screen
 */
class ActionRunner(
    val target: Any?,
    val enabled: Boolean,
    val action: Any?,
    val kind: Int,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            // The same continuation and flag are passed back, so a retry resumes the caller that
            // is still waiting.
            0 -> {
                (target as AuthController).ensureInitializeSuccessInternal(
                    enabled,
                    action as CancellableContinuation<Unit>
                )
                Unit
            }
            else -> {
                val screen = target as NavigationHost
                val overlay = screen.dispatchers
                // clearTop is set only when enabled. The request code is recorded
                // only when non-null, and navigation runs in every case.
                if (overlay != null && enabled) {
                    overlay.clearTop = true
                }
                val destination = action as Int?
                if (destination != null) {
                    screen.resultStore.record(destination)
                }
                screen.navController.navigate(2131362272, null)
                Unit
            }
        }
    }
}
