/*
 * Keeps a stack-trace matcher privately and exposes only the coroutine dispatcher.
 */
package app.threads

import kotlinx.coroutines.CoroutineDispatcher

class ThreadTracker(
    private val threadIdentifier: StackTraceMatcher,
    val defaultDispatcher: CoroutineDispatcher
) {

}
