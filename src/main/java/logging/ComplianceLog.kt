package logging

import app.logging2.Logger2

/** The compliance renderer's own log; it writes only while enabled, which is off by default. */
object ComplianceLog {
    @JvmField
    var enabled = false

    val fileLogger = Logger2.internalLogger("compliance")
}
