/*
 * Turns a network's reported metadata into two outputs: a string map of callback parameters owned
 * by the caller, and fields on the adapter's current ad response. applyMetadata is used both for
 * the first report and for the report at load; the isLoaded flag switches expiry, partner, revenue
 * params and the priority flag from only-add to replace. buildImpressionData reads the same
 * metadata separately and builds the AdInfo used for revenue reporting. Every read-and-replace of
 * the response's impressionParams happens under response.lock, so two reports cannot lose each
 * other's merge.
 */
package ads.mediation2

import ads.format.AdResponse2
import ads.mediation.MediationAdMetadata
import ads.model.AdImpressionValue
import ads.model.AdInfo
import ads.model.RevenuePrecision
import ads.revenue.PrecisionType
import ads2.BaseAdAdapter
import app.lifecycle.util.mapOfNotNull
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Copies revenue, creative and impression metadata from [metadata] into [callbackParameters] and the ad response.
 * When [isLoaded] is true, response values from an earlier report are replaced instead of only added to.
 */
@Suppress("ComplexMethod", "NestedBlockDepth")
internal fun BaseAdAdapter.applyMetadata(
    metadata: MediationAdMetadata,
    callbackParameters: ConcurrentHashMap<String, String>,
    isLoaded: Boolean,
) {
    // Read once, so every step below targets the same response object; when it is null, only
    // callbackParameters change.
    val adResponse = response

    // Expiry timestamp
    if (isLoaded) {
        val expiresAtMillis = metadata.expiresAtMillis
        if (expiresAtMillis != null) {
            // A null expiry keeps the earlier timestamp rather than clearing it.
            adResponse?.cachedTimestamp = expiresAtMillis
        }
    }
    // Drop the previous partner when a different one reports
    if (isLoaded) {
        val newPartner = metadata.revenuePartner
        if (adResponse != null) {
            val oldPartner = adResponse.networkName
            // Only a change of partner clears anything. A null new partner with a non-null old one
            // counts as a change, so the partner is removed here and is not set again below. For
            // example, old "A" and new null leaves no partner at all.
            if (oldPartner != null && oldPartner != newPartner) {
                adResponse.networkName = null
                callbackParameters.remove("revenuePartner")
                synchronized(adResponse.lock) {
                    // The entry is removed only while it still holds the old partner, so a value
                    // written meanwhile by another report is kept. The check and the removal share
                    // the lock.
                    if (adResponse.impressionParams?.get("revenuePartner") as String? == oldPartner) {
                        adResponse.impressionParams = adResponse.impressionParams?.let { it - "revenuePartner" }
                    }
                }
            }
        }
    }

    // Partner
    metadata.revenuePartner?.let {
        callbackParameters["revenuePartner"] = it
        adResponse?.networkName = it
    }

    // Precision
    val precision = metadata.revenuePrecision?.let { inPrecision ->
        when (inPrecision) {
            RevenuePrecision.ESTIMATED -> PrecisionType.ESTIMATED
            RevenuePrecision.MANUAL -> PrecisionType.MANUAL
            RevenuePrecision.PRECISE -> PrecisionType.PRECISE
            RevenuePrecision.UNKNOWN -> PrecisionType.UNKNOWN
        }.value
    }
    // Precision stays null when the metadata has none, so the key is left alone. The same string
    // is reused in the impression params below.
    precision?.let { callbackParameters["revenuePrecision"] = it }

    // Revenue
    metadata.revenue?.let {
        // The amount is rounded to six places and trailing zeros are dropped. A plain string
        // avoids exponent form: 2.500000 gives "2.5", 10.000000 gives "10", and 0.0000004 rounds
        // to zero and gives "0".
        val text = BigDecimal(it.toDouble()).setScale(6, RoundingMode.HALF_DOWN)
            .let { dec -> if (dec.signum() == 0) BigDecimal.ZERO else dec.stripTrailingZeros() }
            .toPlainString()
        callbackParameters["revenue"] = text
    }

    // Revenue data & params
    metadata.revenue?.let { amount ->
        adResponse?.let { response ->
            val priceStr = String.format(Locale.US, "%.10f", amount)
            val partner = metadata.revenuePartner
            val currency = metadata.revenueCurrency
            AdResponse2.RevenueData("impression_event", priceStr, precision, partner, currency)
            synchronized(response.lock) {
                // priceStr is formatted with Locale.US, so the decimal separator is always a dot
                // and there are ten fraction digits (0.5 gives "0.5000000000").
                val params = mapOfNotNull(
                    "type" to "impression_event",
                    "price" to priceStr,
                    "pricePrecision" to precision,
                    "revenuePartner" to partner,
                    "priceCurrency" to currency,
                )
                // With Kotlin map plus, the new params win over any existing keys of the same
                // name, while other keys are kept.
                response.impressionParams = (response.impressionParams ?: emptyMap<Any?, Any?>()) + params
            }
        }
    }

    // Creative metadata
    metadata.creativeId?.let { callbackParameters["creativeId"] = it }
    metadata.dspName?.let { callbackParameters["dspName"] = it }
    metadata.dspId?.let { callbackParameters["dspId"] = it }
    metadata.adReviewCreativeId?.let { callbackParameters["adReviewCreativeId"] = it }

    // Extra params are written after the named keys, so an extra key such as "revenue" overwrites
    // the value set above.
    for ((key, value) in metadata.extraParams) {
        callbackParameters[key] = value
    }

    // At load, both fields are always overwritten. Empty extra parameters set revenueParams to
    // null, and a false priority flag clears clicked. Other reports fall through to the code
    // below, which only sets values and never clears them.
    if (isLoaded) {
        adResponse?.revenueParams = metadata.adInfoExtraParameters.takeIf { infoTakeIf -> infoTakeIf.isNotEmpty() }
        adResponse?.clicked = metadata.isPriorityAd
        return
    }

    // Extra params from metadata
    metadata.adInfoExtraParameters.takeIf { it.isNotEmpty() }?.let { info ->
        adResponse?.revenueParams = info
    }

    // Priority ad flag
    if (metadata.isPriorityAd) {
        // Only true is ever written here, so a report made after load cannot reset the flag.
        adResponse?.let { it.clicked = true }
    }
}

/**
 * Builds an [AdInfo] from [metadata], resolving the ad network name and revenue details.
 */
@Suppress("ComplexMethod")
internal fun BaseAdAdapter.buildImpressionData(metadata: MediationAdMetadata): AdInfo {
    val adInfo = createAdInfo()
    // The partner from the metadata wins; otherwise the name already in the AdInfo is kept.
    val networkName = metadata.revenuePartner ?: adInfo.adNetworkName
    // Without a revenue amount the precision is unknown
    val precision = metadata.revenue?.let { metadata.revenuePrecision } ?: RevenuePrecision.UNKNOWN
    val revenue = metadata.revenue ?: BigDecimal.ZERO
    // Missing revenue gives a zero value with UNKNOWN precision. The amount is formatted to ten
    // places and parsed back, so 1.23 becomes 1.2300000000 with scale 10.
    val adImpressionValue = AdImpressionValue(
        valuationMethod = precision,
        value = BigDecimal(String.format(Locale.US, "%.10f", revenue)),
        currency = metadata.revenueCurrency,
    )
    return adInfo.copy(adNetworkName = networkName, adImpressionValue = adImpressionValue)
}
