/*
 * Holds everything an ad request carries: load type, a queue of phase parameters, viewability and
 * visibility settings, optional targeting, media, banner and slot settings, and required custom
 * values.
 */
package ads.model2

import java.util.Queue
import viewability.ViewabilityTrackerParams
import visibility.VisibilityParams

class AdRequestParams2(
    val cacheType: LoadType,
    val adPhaseParamsQueue: Queue<AdPhaseParams>,
    val viewabilityTrackerParams: ViewabilityTrackerParams,
    val visibilityParams: VisibilityParams,
    val targetingParams: TargetingParams? = null,
    val mediaParams: Orientation? = null,
    val bannerParams: BannerParams? = null,
    val slotParams: FilterConfig? = null,
    val customParams: Map<String, Any>,
)
