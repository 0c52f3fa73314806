package applovin.ads

import android.content.Context
import logging.AppLovinLoggers

/** The adapter's internal log lines; the context, when given, is not needed to write them. */
internal object RewardedLogger {
    fun logInternal(message: String, context: Context? = null) = AppLovinLoggers.logger().debug(message)
}

internal fun logInternal(message: String) = RewardedLogger.logInternal(message)
