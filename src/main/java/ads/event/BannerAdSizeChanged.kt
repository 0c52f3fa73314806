package ads.event

import ads.model.BannerSize

/**
 * Carries the new banner size as a BannerSize payload.
 */
internal data class BannerAdSizeChanged(val bannerAdSize: BannerSize): AdEvent
