package adcall

import ads.mediation.AdRequestError

/** No ad could be provided; carries the [error]. */
internal data class NoFill(val error: AdRequestError) : AdapterLoadResult
