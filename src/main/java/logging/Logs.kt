package logging

/** The SDK's logs; [extensions.tagged] gives the logger of one tag. */
object Logs
