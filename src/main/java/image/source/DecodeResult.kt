/*
 * Pairs a coil3 Image with an isSampled flag, and equality compares both.
 */
package image.source

data class DecodeResult(
    // Properties
    @JvmField val image: coil3.Image,
    @JvmField val isSampled: Boolean
)
