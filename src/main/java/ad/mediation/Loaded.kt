package ad.mediation

import ads.model.AdInfo
import com.elvelin.sirius.api.AdParams

/**
 * Result for a loaded ad: its [adInfo] and the [params] it was cached with.
 */
data class Loaded(val adInfo: AdInfo, val params: AdParams) : LoadOutcome
