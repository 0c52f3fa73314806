/*
 * Load outcome that wraps a LoadedAd, the counterpart of NoFill's error case.
 */
package ads.event

import adcall.LoadedAd

internal data class Fill(val loadedAd: LoadedAd) : LoadOutcome
