package ads.event

import ads.model.AdCallEvent

/**
 * Carries the new banner size as an AdCallEvent payload.
 */
internal data class BannerAdSizeChanged(val bannerAdSize: AdCallEvent): AdEvent
