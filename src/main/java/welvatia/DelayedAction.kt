package welvatia

/**
 * An [action] to run, optionally after a delay.
 *
 * @param delayMillis The delay before [action] runs, if any.
 */
class DelayedAction(
    val delayMillis: Long? = null,
    val action: () -> Unit
)
