package ads.util

import ad.adapter.ResumeHandler
import ads.api.InitOutcome

/**
 * Tells [resume] that the network is ready: a Success with [message]. [mask] and [marker] are those of the
 * default-argument call that the adapters make (mask 1: no message).
 */
@Suppress("UNUSED_PARAMETER")
fun notifyLoadResult(message: String?, mask: Int, marker: Any?, resume: ResumeHandler) {
    resume(InitOutcome.Success(message))
}
