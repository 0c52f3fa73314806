/*
 * Wraps any loaded value, including null, as a successful LoadOutcome.
 */
package ads.error

data class Success(val value: Any?) : LoadOutcome
