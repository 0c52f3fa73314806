package ads.event

/**
 * Outcome of one load: Fill or NoFill.
 */
internal sealed interface LoadOutcome
