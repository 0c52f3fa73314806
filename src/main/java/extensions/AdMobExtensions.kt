package extensions

import ads.mediation.MediationAdMetadata
import ads.model.RevenuePrecision
import app.ads.suspend.AdResponseInfo
import app.ads.suspend.ImpressionData2
import app.ads.suspend.PrecisionType
import java.math.BigDecimal

/** The ad source that filled. */
fun AdResponseInfo.revenuePartner(): String? = adapterInfo()?.adSourceName()

fun AdResponseInfo.toMediationMetadata() = MediationAdMetadata(revenuePartner = revenuePartner())

/** A paid event as revenue: the micros as currency units, with its precision and currency. */
fun ImpressionData2.toPaidMetadata(responseInfo: AdResponseInfo?) = MediationAdMetadata(
    revenuePartner = responseInfo?.revenuePartner(),
    revenue = BigDecimal.valueOf(valueMicros).movePointLeft(6),
    revenuePrecision = when (precision) {
        PrecisionType.PRECISE -> RevenuePrecision.PRECISE
        PrecisionType.ESTIMATED -> RevenuePrecision.ESTIMATED
        PrecisionType.PUBLISHER_PROVIDED -> RevenuePrecision.MANUAL
        else -> RevenuePrecision.UNKNOWN
    },
    revenueCurrency = currency,
)
