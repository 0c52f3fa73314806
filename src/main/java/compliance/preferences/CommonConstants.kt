package compliance.preferences

import app.support.FileLogger
import app.support.Logger2

internal object CommonConstants {
    object RequestCode {
        const val COLLECT_PREFERENCES = 7001
    }
}

/** A lazy value made once, under a lock. */
internal fun <T> safeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

/** The compliance log while it is on, else null. */
internal fun Logger2.fileLogger(): FileLogger? = if (enabled) fileLogger else null
