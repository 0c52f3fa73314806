/*
 * Formats timestamps with the default locale's date-time format, which is created on first use,
 * and supplies a logger created under the "felis" tag.
 */
package util

import logging.LoggerFactory2
import logging.TagLogger as TaggedLog
import java.text.DateFormat

private val formatter: Lazy<DateFormat> = lazy { DateFormat.getDateTimeInstance() }

public fun getFelis(): TaggedLog {
    return LoggerFactory2.create("felis")
}

fun formatTimestamp(timestamp: Long): String {
    return formatter.value.format(timestamp)
}
