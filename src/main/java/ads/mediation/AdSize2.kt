package ads.mediation

/**
 * A banner size as handed to a mediation adapter.
 */
sealed interface AdSize2

/** Adaptive banner anchored to a screen edge; a null width means the screen width. */
data class AnchoredAdaptiveSize(val width: Int? = null) : AdSize2

/** Adaptive banner inline in content, at most [height] dp high when given. */
data class InlineAdaptiveSize(val width: Int? = null, val height: Int? = null) : AdSize2

/** The standard 320x50 banner. */
data object StandardBannerSize : AdSize2

/** The large banner, 250 dp high. */
data object LargeBannerSize : AdSize2

typealias MediationAdSize = AdSize2
