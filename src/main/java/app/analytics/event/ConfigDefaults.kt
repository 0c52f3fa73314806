/*
 * Fixed list of three ad formats: banner, MREC and native, in order.
 */
package app.analytics.event

import ads.model.AdType2

val adFormats: List<AdType2> = listOf(
    AdType2.BANNER,
    AdType2.MREC,
    AdType2.NATIVE
)
