package compose.slots

import coroutines.ContextKey

/**
 * Coroutine context key whose toString gives a readable name.
 */
internal object CompositionErrorContext : ContextKey {
    override fun toString(): String = "CompositionErrorContext"
}
