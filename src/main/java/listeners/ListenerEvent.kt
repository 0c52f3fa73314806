package listeners

/**
 * The event that AbstractAdHelper hands to each listener of one ListenerKind.
 */
interface ListenerEvent
