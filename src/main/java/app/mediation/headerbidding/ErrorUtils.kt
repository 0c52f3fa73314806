package app.mediation.headerbidding

import ads.mediation.AdInfo

/** Copy of this [AdInfo] with the original price, ttl and payload cleared. */
fun AdInfo.withoutOptionalFields(): AdInfo = copy(
    originalPrice = null,
    ttl = null,
    payload = null,
)
