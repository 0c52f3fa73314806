package ads.error

/**
 * Result of a load: Success or Failure.
 */
sealed interface LoadOutcome
