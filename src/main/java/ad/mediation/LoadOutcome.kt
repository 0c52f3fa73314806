package ad.mediation

/** The outcome of an ad unit's load: [Loaded] or [Failed]. */
sealed interface LoadOutcome
