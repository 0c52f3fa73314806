package config.fetch

import ads.error.SiriusError

/** Emitted when loading config fails. */
data class OnFetchFailure(val error: SiriusError) : FetchEvent
