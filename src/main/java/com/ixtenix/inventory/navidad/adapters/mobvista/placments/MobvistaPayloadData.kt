package com.ixtenix.inventory.navidad.adapters.mobvista.placments

import androidx.annotation.Keep
import parsing.BooleanParser
import parsing.DoubleParser

@Keep
data class MobvistaPayloadData(
    val priceThreshold: Double,
    val disableAdaptiveBanners: Boolean? = false,
) {
    companion object {
        /**
         * Missing keys reach the parsers as the text "null"; an unparsable price becomes 0.0, but
         * the banner flag can stay null.
         */
        fun fromMap(data: Map<*, *>): MobvistaPayloadData = MobvistaPayloadData(
            priceThreshold = DoubleParser.toDoubleOrNull(data["kvtT"].toString()) ?: 0.0,
            disableAdaptiveBanners = BooleanParser.toBooleanOrNull(data["dAB"].toString())
        )
    }
}
