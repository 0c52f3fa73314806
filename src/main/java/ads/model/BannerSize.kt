package ads.model

/**
 * A banner size requested with an ad load, such as [AnchoredAdaptive] or [InlineAdaptive].
 */
interface BannerSize
