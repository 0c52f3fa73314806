/*
 * Holds one process-wide scope whose SupervisorJob keeps a failed child from cancelling its
 * siblings.
 */
package app.privacy

import bs.a0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object BackgroundScopeHolder {
    val backgroundScope: CoroutineScope = CoroutineScope(SupervisorJob() + a0_2.a)
}
