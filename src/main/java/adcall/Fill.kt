package adcall

import ads2.AdAdapter

/** Adapter loaded successfully. */
internal data class Fill(val adapter: AdAdapter) : AdapterLoadResult
