/*
 * Load outcome for an unfilled load, carrying a SiriusError as its reason.
 */
package ads.event

import ads.error.SiriusError

internal data class NoFill(val error: SiriusError) : LoadOutcome
