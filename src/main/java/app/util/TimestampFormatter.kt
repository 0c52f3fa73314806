package app.util

import java.text.DateFormat

object TimestampFormatter {

    /**
     * Created on first access and then reused; lazy's default mode makes that creation
     * synchronized.
     */
    val lazyDateFormat = lazy(LazyValueFactory(0))

    fun formatTimestamp(timestamp: Long) {
        // The formatted text is not used.
        (lazyDateFormat.value as DateFormat).format(timestamp)
    }

}
