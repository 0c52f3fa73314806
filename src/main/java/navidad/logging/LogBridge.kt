/*
 * Adapts the Logger2 interface onto the app-wide Log. Each method picks the untargeted or targeted
 * Log call depending on whether obj is null. Some calls go through Log.delegate directly rather
 * than Log's own methods. Message builders are wrapped in a MessageSupplier tagged with a distinct
 * kind, so the text is only built when the supplier is read.
 */
package navidad.logging

import applog.Log
import callbacks.Callback
import util.logging.Logger2

/**
 * Forwards navidad log calls to the app-wide [Log].
 */
class LogBridge : Logger2 {

    override fun warn(obj: Any?, throwable: Throwable) {
        if (obj == null) Log.warn(throwable) else Log.delegate.warn(obj, throwable)
    }

    override fun debug(obj: Any?, messageBuilder: Callback) {
        if (obj == null) Log.debug(MessageSupplier(messageBuilder, 0))
        else Log.debug(obj, MessageSupplier(messageBuilder, 1))
    }

    override fun error(obj: Any?, throwable: Throwable) {
        if (obj == null) Log.delegate.error(throwable) else Log.delegate.error(obj, throwable)
    }

    override fun info(obj: Any?, messageBuilder: Callback) {
        if (obj == null) Log.info(MessageSupplier(messageBuilder, 2))
        else Log.info(obj, MessageSupplier(messageBuilder, 3))
    }

    override fun warnMessage(obj: Any?, messageBuilder: Callback) {
        if (obj == null) Log.delegate.warn(MessageSupplier(messageBuilder, 4))
        else Log.delegate.warn(obj, MessageSupplier(messageBuilder, 5))
    }
}
