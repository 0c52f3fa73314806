package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

/**
 * The kinds of value an ad event reports with its price; each travels in JSON as its [value].
 */
class AdEventInfo {
    enum class Type(val value: String) { IMPRESSION("impression_event") }

    enum class PricePrecision(val value: String) {
        ESTIMATED("estimated"), MANUAL("manual"), PRECISE("precise"), UNKNOWN("unknown")
    }

    enum class RevenueSource(val value: String) { PARTNER("partner") }
}

/** Case-insensitive match on the JSON value; an unknown one fails the read. */
private fun <T> Array<T>.byValue(json: String, value: (T) -> String): T =
    firstOrNull { value(it).equals(json, ignoreCase = true) } ?: throw JsonDataException("Unknown value: $json")

class AdEventInfoTypeAdapter {
    @FromJson fun fromJson(json: String) = AdEventInfo.Type.values().byValue(json) { it.value }

    @ToJson fun toJson(type: AdEventInfo.Type) = type.value
}

class AdEventInfoPricePrecisionAdapter {
    /** A precision this build doesn't know is read as UNKNOWN. */
    @FromJson fun fromJson(json: String) =
        AdEventInfo.PricePrecision.values().firstOrNull { it.value.equals(json, ignoreCase = true) }
            ?: AdEventInfo.PricePrecision.UNKNOWN

    @ToJson fun toJson(precision: AdEventInfo.PricePrecision) = precision.value
}

class AdEventInfoRevenueSourceAdapter {
    @FromJson fun fromJson(json: String) = AdEventInfo.RevenueSource.values().byValue(json) { it.value }

    @ToJson fun toJson(source: AdEventInfo.RevenueSource) = source.value
}
