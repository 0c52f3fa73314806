package app.mediation.headerbidding

import ads.mediation.AdLoadResult as AdInfo

/** Copy of this [AdInfo] with the original price, ttl and payload cleared. */
fun AdInfo.withoutOptionalFields(): AdInfo = copy(
    revenue = null,
    expiresAtMillis = null,
    adInfoExtraParameters = emptyMap<Any?, Any?>(),
)
