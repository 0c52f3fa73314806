/*
 * Converts a provider refresh interval to milliseconds and passes null through. Fractions are
 * truncated first, so 2.9 seconds becomes 2000.
 */
package app.util4

import java.util.concurrent.TimeUnit

internal object ProviderUtils {

    fun mapProvidersRefreshInterval(number: Number?, timeUnit: TimeUnit = TimeUnit.SECONDS): Long? {
        return if (number != null) timeUnit.toMillis(number.toLong()) else null
    }

}
