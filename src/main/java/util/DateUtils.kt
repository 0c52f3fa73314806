package util

import logging.LogProvider
import logging.TaggedLog
import java.text.DateFormat

/**
 * Built on first use with the default locale's date-time style.
 */
private val formatter: Lazy<DateFormat> = lazy { DateFormat.getDateTimeInstance() }

public fun getFelis(): TaggedLog {
    return LogProvider.forTag("felis")
}

fun formatTimestamp(timestamp: Long) {
    formatter.value.format(timestamp)
}
