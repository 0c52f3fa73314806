/*
 * Describes the Fyber network's creative API and turns the SDK's impression data into a flat map
 * of string event parameters, leaving out any field the data lacks.
 */
package fyber

import ads.model.CreativeApi
import com.fyber.inneractive.sdk.external.ImpressionData
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object FyberUtils {
    val network =
        CreativeApi(
            "Fyber",
            setOf(5),
            listOf(2, 5, 3, 6, 7, 8, 11, 12).toSet(),
        )

    /** The creative API of the Fyber rewarded ad: the network's, as the interstitial's. */
    val creativeApi get() = network

    /**
     * Entries whose value is null are dropped after the map is built, so data without pricing
     * yields neither price nor priceCurrency.
     */
    @Suppress("SpellCheckingInspection")
    fun buildImpressionParams(data: ImpressionData): Map<String, String> = mapOf(
        "type" to "impression_event",
        "price" to data.pricing?.value?.let { value ->
            if (value == 0.0) {
                "0.0"
            } else {
                // The English symbols give a '.' separator, with at most ten fraction digits and
                // no trailing zeros, so 2.50 becomes "2.5"; zero is handled above so it reads
                // "0.0" rather than "0".
                DecimalFormat("#.##########", DecimalFormatSymbols(Locale.ENGLISH)).apply {
                    roundingMode = RoundingMode.HALF_DOWN
                }.format(value)
            }
        },
        "priceCurrency" to data.pricing?.currency,
        "revenuePartner" to data.demandSource,
        "pricePrecision" to "precise",
    ).mapNotNull { (key, value) ->
        value?.let { key to it }
    }.toMap()
}
