package threads

class ThreadIdentifier {
  companion object {
    /**
     * Checks if any of the frames in [this] stack-trace have a class name or method name that
     * contain [substring].
     */
    @JvmStatic
    fun Array<out StackTraceElement>.matchesStackFrame(substring: String): Boolean {
      // An empty array gives false, and an empty substring matches any frame.
      return any { frame ->
        frame.className.contains(substring) || frame.methodName.contains(substring)
      }
    }
  }
}
