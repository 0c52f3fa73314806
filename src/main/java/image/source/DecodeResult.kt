package image.source

/**
 * Pairs a decoded image with a flag telling whether it was sampled.
 */
data class DecodeResult(
    // Properties
    @JvmField val image: G4.r_2,
    @JvmField val isSampled: Boolean
)
