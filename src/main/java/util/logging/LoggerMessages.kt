package util.logging

/** Logs the text that [message] builds at info level, under the logger's tag; nothing is built unless logged. */
fun Logger2.info(message: () -> Any?) = info(null) { message().toString() }

/** Logs the text that [message] builds as a warning, under the logger's tag. */
fun Logger2.warnMessage(message: () -> Any?) = warnMessage(null) { message().toString() }
