/*
 * Runs an optional no-argument callback in a way chosen by itemId. Codes 0 and 1 accept a null
 * callback. Code 8 returns the callback's result as a list. The default branch passes the
 * callback's result straight through. Every other code requires a callback.
 */
package app.promo.news

import com.moloco.sdk.internal.MolocoLogger

import javax.net.ssl.SSLPeerUnverifiedException

class NullableCallbackWrapper(val owner: (() -> Any?)?, val itemId: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Codes 0 and 1 return Unit after running the callback and null when there is none, so the
        // caller can tell the two cases apart.
        when (itemId) {
            0 -> {
                val callback = owner
                return if (callback != null) {
                    callback.invoke()
                    Unit
                } else {
                    null
                }
            }
            1 -> {
                val callback = owner
                return if (callback != null) {
                    callback.invoke()
                    Unit
                } else {
                    null
                }
            }
            2 -> {
                // Codes 2 to 7 throw NullPointerException when owner is null, and return Unit
                // after the call. Code 7 also logs before calling.
                owner!!.invoke()
                return Unit
            }
            3 -> {
                owner!!.invoke()
                return Unit
            }
            4 -> {
                owner!!.invoke()
                return Unit
            }
            5 -> {
                owner!!.invoke()
                return Unit
            }
            6 -> {
                owner!!.invoke()
                return Unit
            }
            7 -> {
                MolocoLogger.info(
                    "AdWebViewRenderer",
                    "Skip button shown callback triggered in MraidAdContainerScreen"
                )
                owner!!.invoke()
                return Unit
            }
            // Only SSLPeerUnverifiedException turns into an empty list. Other exceptions
            // propagate, and a result that is not a List throws ClassCastException.
            8 -> {
                val invoke = owner
                val list: List<*> = try {
                    invoke!!.invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any>()
                }
                return list
            }
            // com.inmobi.media.d_2 was missing from the tree; its b(owner) is read, like the
            // branches above, as running the callback and returning what it gives.
            else -> return owner!!.invoke()
        }
    }
}
