/*
 * Wraps a message-building callback as a LazyMessage, so the text is produced only when get is
 * called.
 */
package navidad.logging

import callbacks.Callback
import messages.LazyMessage

class MessageSupplier(
    private val messageBuilder: Callback,
    private val kind: Int,
) : LazyMessage {

    /**
     * Every kind invokes the callback and casts the result, so a non-String result throws
     * ClassCastException.
     */
    override fun get(): String {
        return when (kind) {
            0 -> messageBuilder.invoke() as String
            1 -> messageBuilder.invoke() as String
            2 -> messageBuilder.invoke() as String
            3 -> messageBuilder.invoke() as String
            4 -> messageBuilder.invoke() as String
            else -> messageBuilder.invoke() as String
        }
    }
}
