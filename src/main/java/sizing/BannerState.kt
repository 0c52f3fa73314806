package sizing

import ads.mediation.AdSize2
import ads.mediation.AnchoredAdaptiveSize
import ads.mediation.InlineAdaptiveSize
import ads.mediation.StandardBannerSize
import ads.model.AnchoredAdaptive
import ads.model.BannerSize
import ads.model.InlineAdaptive

/** The size that a banner container lays itself out for; written from its caller. */
fun toBannerState(size: BannerSize): AdSize2 = when (size) {
    is AnchoredAdaptive -> AnchoredAdaptiveSize(size.widthDp)
    is InlineAdaptive -> InlineAdaptiveSize(size.widthDp, size.maxHeightDp)
    else -> StandardBannerSize
}
