package com.ixtenix.engine.exception

/** An error that the engine reports, carrying the engine's own stack trace lines. */
class EngineException(message: String) : RuntimeException(message) {
    companion object {
        /** Each line becomes one frame; a line "Class.method (at file:line)" keeps its parts. */
        fun fromStackTrace(message: String, stackTrace: Array<out String>): EngineException {
            val exception = EngineException(message)
            exception.stackTrace = stackTrace.map { toFrame(it) }.toTypedArray()
            return exception
        }

        fun create(message: String, stackTrace: Array<out String>): EngineException = fromStackTrace(message, stackTrace)

        private fun toFrame(line: String): StackTraceElement {
            val call = line.substringBefore(" (").trim()
            val location = line.substringAfter("(at ", "").substringBefore(")")
            val dot = call.lastIndexOf('.')
            val className = if (dot > 0) call.substring(0, dot) else "Engine"
            val method = if (dot > 0) call.substring(dot + 1) else call
            val file = location.substringBeforeLast(':', "").ifEmpty { null }
            val lineNumber = location.substringAfterLast(':', "").toIntOrNull() ?: -1
            return StackTraceElement(className, method, file, lineNumber)
        }
    }
}
