/*
 * Describes the Fyber network for creative handling and turns Fyber impression data into string
 * event parameters, dropping each entry whose value is null.
 */
package adapter.fyber

import ads.model.CreativeApi
import com.fyber.inneractive.sdk.external.ImpressionData
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

val network = CreativeApi(
    "Fyber",
    setOf(5),
    setOf(2, 5, 3, 6, 7, 8, 11, 12),
)

fun impressionParams(data: ImpressionData): Map<String, String> = mapOf(
    "type" to "impression_event",
    "price" to data.pricing?.let {
        // A zero price prints as "0.0"; other prices use up to ten decimals, English symbols and
        // half-down rounding, so 1.5 prints as "1.5" with no trailing zeros.
        if (it.value == 0.0) "0.0" else
            DecimalFormat("#.##########", DecimalFormatSymbols(Locale.ENGLISH)).apply {
                roundingMode = RoundingMode.HALF_DOWN
            }.format(it.value)
    },
    "priceCurrency" to data.pricing?.currency,
    "revenuePartner" to data.demandSource,
    "pricePrecision" to "precise",
).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
