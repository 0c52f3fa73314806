package listeners

/**
 * Base type of the listeners that AbstractAdHelper keeps per ListenerKind.
 */
interface AdEventListener
