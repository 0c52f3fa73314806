/*
 * Converts a count in timeUnit to milliseconds, truncating fractions first: 1.9 seconds gives
 * 1000.
 */
package config3

import java.util.concurrent.TimeUnit

fun mapProvidersRefreshInterval(
    value: Number?,
    timeUnit: TimeUnit = TimeUnit.SECONDS
): Long? {
    return value?.let { timeUnit.toMillis(it.toLong()) }
}
