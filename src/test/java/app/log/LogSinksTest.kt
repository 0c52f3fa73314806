package app.log

import org.junit.Assert.assertEquals
import org.junit.Test

class LogSinksTest {
    /** A registered listener is called on a log line, and the caller goes on. */
    @Test
    fun aLogLineReachesARegisteredListener() {
        var calls = 0
        val listener = { calls++; Unit }
        LogSinks.listeners.add(listener)
        try {
            LogSinks.debug("api", "hello")
        } finally {
            LogSinks.listeners.remove(listener)
        }

        assertEquals(1, calls)
    }
}
