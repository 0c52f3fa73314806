package app.preferences

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Returns once every apply() handed to the write dispatcher before this call has been written. */
suspend fun PreferencesProvider.awaitPendingWrites() {
    // The dispatcher runs one task at a time, in order, so an empty task runs after all earlier writes.
    withContext(writeDispatcher.value as CoroutineDispatcher) {}
}
