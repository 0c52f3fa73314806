/*
 * Suspends until the deferred completes, then returns its result or rethrows.
 */
package app.bugsnag

import kotlinx.coroutines.Deferred

suspend fun runFlowCollectJob(holder: Deferred<*>): Any? = holder.await()
