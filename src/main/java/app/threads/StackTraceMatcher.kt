/*
 * Reports whether any frame's class or method name contains the term, case-sensitively; an empty
 * stack gives false.
 */
package app.threads

object StackTraceMatcher {

    fun containsInStack(searchTerm: String, stack: Array<StackTraceElement>): Boolean {
        return stack.any {
            it.className.contains(searchTerm) || it.methodName.contains(searchTerm)
        }
    }
}
