/*
 * Asks the pending handler, on the handler's own context, whether a message is waiting.
 */
package usersupport

import app.ads.analytics.UserSupportImpl
import kotlinx.coroutines.withContext

internal suspend fun EngineUserSupportBinding.pendingMessageCheck(): Boolean {
    val impl = userSupport as UserSupportImpl
    val handler = impl.pendingHandler
    return withContext(handler.context) { handler.checkPending() }
}
