package extensions

import app.logging2.Logger2
import logging.Logs

/** The internal logger of [tag]. */
fun Logs.tagged(tag: String): Logger2 = Logger2.internalLogger(tag)
