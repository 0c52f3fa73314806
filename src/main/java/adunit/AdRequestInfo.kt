package adunit

import ads.mediation.AdType2

/** The ad unit a request is for: its id and ad type. */
data class AdRequestInfo(val adUnitId: String, val adType: AdType2)
