/*
 * Key under which a composition's error context is stored in a coroutine context.
 */
package compose.slots

import kotlin.coroutines.CoroutineContext

internal object CompositionErrorContext : CoroutineContext.Key<CoroutineContext.Element> {
    override fun toString(): String = "CompositionErrorContext"
}
