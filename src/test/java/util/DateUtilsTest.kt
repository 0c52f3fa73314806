package util

import java.text.DateFormat
import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {
    @Test
    fun formatTimestampReturnsTheDefaultDateTimeText() {
        assertEquals(DateFormat.getDateTimeInstance().format(86_400_000L), formatTimestamp(86_400_000L))
    }
}
