/*
 * Wraps an optional event callback: send forwards the event type and data, or does nothing when no
 * callback is set.
 */
package ads.fullscreen2

import android.os.Bundle

class CallbackSender(val callback: ((Int, Bundle?) -> Unit)? = null) {
    fun send(eventType: Int, additionalData: Bundle? = null) { callback?.invoke(eventType, additionalData) }
}
