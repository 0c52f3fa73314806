/*
 * Routes ResultCallback events into AdErrorMapper logging, and does nothing while
 * AdErrorMapper.enabled is false. Errors and exceptions log the throwable. Debug, info and warning
 * messages come from a builder lambda that is invoked only once logging is enabled, so the message
 * is never built while logging is off. Viewability events are passed to
 * ResultCallbacks.handleViewability along with this logger.
 */
package app.web

import app.audio.AdErrorMapper
import app.bidding.ResultCallback
import app.bidding.ResultCallbacks
import app.uri.ViewabilityInfo

class AppLogger : ResultCallback {

    override fun onError(o: Any?, throwable: Throwable) {
        if (AdErrorMapper.enabled) {
            AdErrorMapper.logThrowable(throwable)
        }
    }

    override fun onException(o: Any?, throwable: Throwable) {
        if (AdErrorMapper.enabled) {
            AdErrorMapper.logThrowable(throwable)
        }
    }

    override fun onDebug(o: Any?, messageBuilder: () -> String) {
        logLazy(o, messageBuilder)
    }

    override fun onInfo(o: Any?, messageBuilder: () -> String) {
        if (AdErrorMapper.enabled) {
            if (o != null) {
                AdErrorMapper.log(o, messageBuilder.invoke())
            } else {
                AdErrorMapper.log(null, messageBuilder.invoke())
            }
        }
    }

    override fun onViewability(o: Any?, info: ViewabilityInfo) {
        ResultCallbacks.handleViewability(this, o, info)
    }

    override fun onWarning(o: Any?, messageBuilder: () -> String) {
        logLazy(o, messageBuilder)
    }

    companion object {
        fun logLazy(o: Any?, messageBuilder: () -> String) {
            // The enabled check comes before messageBuilder is invoked, so the lambda never runs
            // when logging is off.
            if (!AdErrorMapper.enabled) return
            if (o != null) {
                AdErrorMapper.log(o, messageBuilder.invoke())
            } else {
                AdErrorMapper.log(null, messageBuilder.invoke())
            }
        }
    }
}
