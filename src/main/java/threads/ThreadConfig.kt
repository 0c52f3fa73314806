/*
 * Bundles a ThreadIdentifier with the coroutine dispatcher to use by default.
 */
package threads

import kotlinx.coroutines.CoroutineDispatcher

internal class ThreadConfig(
  @JvmField val threadIdentifier: ThreadIdentifier,
  @JvmField val defaultDispatcher: CoroutineDispatcher,
)
