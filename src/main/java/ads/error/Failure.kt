/*
 * Wraps a SiriusError as a LoadOutcome, the failing counterpart to Success.
 */
package ads.error

data class Failure(val error: SiriusError) : LoadOutcome
