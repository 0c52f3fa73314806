package logging

import app.logging2.Logger2

/** The SDK's general debug log; it writes only while enabled, which is off by default. */
object Log {
    @JvmField
    var enabled = false

    val fileLogger = Logger2.get()
}
