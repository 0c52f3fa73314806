/*
 * Builds JSON strings for ad events: full, spend, request and selector payloads, each in a fresh
 * JSONObject serialized with toString. Every builder puts gardeRexId. The event builders also put
 * requestId, and other values are added only when non-null, so missing data leaves its key out
 * instead of writing null. Any JSONException is swallowed, and whatever was put before it is still
 * returned. The companion also keeps one lazily created instance, though the builders are
 * companion functions that need no instance.
 */
package ads.json

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import utils.ResultUtils

class EventJsonBuilder {
    companion object {
        private var instance: EventJsonBuilder? = null

        fun buildFullEventJson(
            gardeRexId: String,
            requestId: Long?,

            eM: String?,
            eC: String?,
            eD: String?,
            highKvtThreshold: Double?,
            revenuePartner: String?,
            creativeId: String?,
            campaignId: String?,

            crT: String?,


            ): String {
            val json = JSONObject()
            try {
                json.put("gardeRexId", gardeRexId)
                json.put("requestId", requestId)

                json.put("eM", eM)

                eC?.let { json.put("eC", it) }
                eD?.let { json.put("eD", it) }

                highKvtThreshold?.let { json.put("highKvtThreshold", it) }

                revenuePartner?.let { json.put("revenuePartner", it) }
                creativeId?.let { json.put("creativeId", it) }
                campaignId?.let { json.put("campaignId", it) }

                crT?.let { json.put("crT", it) }

            } catch (e: JSONException) {
            }
            return json.toString()
        }

        fun buildSpendEventJson(
            gardeRexId: String,
            requestId: Long?,
            preloadUsed: Boolean?,
            revenuePartner: String?,

            highKvtThreshold: Double?,
            creativeId: String?,
            campaignId: String?,
            spendValue: Double?,
            tmafValue: Double?,

            ): String {
            val json = JSONObject()
            try {
                json.put("gardeRexId", gardeRexId)
                json.put("requestId", requestId)


                preloadUsed?.let { json.put("preloadUsed", it) }

                revenuePartner?.let { json.put("revenuePartner", it) }


                highKvtThreshold?.let { json.put("highKvtThreshold", it) }

                // Spend is written under "s" as a string, only when non-null and non-zero.
                // DecimalFormat with English symbols keeps a dot separator and allows up to four
                // decimals with HALF_DOWN, so 1.234567 becomes "1.2346" and 2.0 becomes "2".
                spendValue?.let {
                    if (it != 0.0) {
                        val formatted = if (it == 0.0) {
                            "0.0"
                        } else {
                            val decimalFormat = DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH))
                            decimalFormat.roundingMode = RoundingMode.HALF_DOWN
                            decimalFormat.format(it)
                        }
                        json.put("s", formatted)
                    }
                }
                // tMAF and aS are written only for a non-zero tmafValue. aS is the rounded product
                // of spend and tMAF and also needs a non-zero spend, so spend 0.5 and tMAF 2.0
                // give aS from 1.0.
                tmafValue?.let {
                    if (it != 0.0) {
                        json.put("tMAF", ResultUtils.roundValue(it))
                        spendValue?.let { sv ->
                            if (sv != 0.0) {
                                json.put("aS", ResultUtils.roundValue(sv * it))
                            }
                        }
                    }
                }

                creativeId?.let { json.put("creativeId", it) }
                campaignId?.let { json.put("campaignId", it) }


            } catch (e: JSONException) {
            }
            return json.toString()
        }

        fun buildSelectorJson(gardeRexId: String): String {
            val json = JSONObject()
            try {
                json.put("gardeRexId", gardeRexId)
            } catch (e: JSONException) {
            }
            return json.toString()
        }
        fun buildRequestEventJson(
            gardeRexId: String,
            requestId: Long?,
            creativeId: String?,
            campaignId: String?
        ): String {
            val json = JSONObject()
            try {
                json.put("gardeRexId", gardeRexId)
                json.put("requestId", requestId)


                creativeId?.let { json.put("creativeId", it) }
                campaignId?.let { json.put("campaignId", it) }
            } catch (_: JSONException) {}
            return json.toString()
        }

        /**
         * Creates the single instance on the first call and returns that same one afterwards.
         */
        fun getInstance(): EventJsonBuilder {
            if (instance == null) {
                instance = EventJsonBuilder()
            }
            return instance!!
        }
    }
}
