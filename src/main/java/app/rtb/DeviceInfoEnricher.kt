/*
 * Adds device details to an outgoing bid request: the carrier's mcc-mnc code on the device object
 * and, on the first impression, today's date under each configured extension key containing a
 * fixed substring. context and extensionKeys are lateinit and must be set before enrich is called,
 * or it throws. The request is changed in place and returned.
 */
package app.rtb

import android.content.Context
import android.telephony.TelephonyManager
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import io.bidmachine.b0_2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DeviceInfoEnricher : RequestEnricher {
    lateinit var context: Context
    lateinit var extensionKeys: Map<String, Any>

    override fun enrich(
        request: b0_2,
        timeout: Long?,
    ): b0_2 {
        val device = (request.b as RtbRequest).device

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkOperator = telephonyManager.networkOperator
        // Network operator is MCC followed by MNC, sent as "mcc-mnc"
        val mccMnc =
            if (networkOperator.isNotEmpty()) {
                // Example: operator "310260" gives "310-260". toInt drops leading zeros, so
                // "26201" becomes "262-1".
                val mcc = networkOperator.substring(0, 3).toInt()
                val mnc = networkOperator.substring(3).toInt()
                "$mcc-$mnc"
            } else {
                null
            }
        device["mccmnc"] = mccMnc

        val impressions = (request.b as RtbRequest).impressions
        if (!impressions.isNullOrEmpty()) {
            val dateMap = HashMap<String, Any>()
            // The day and month are written without zero padding, using the default locale.
            val df = SimpleDateFormat("d.M.yyyy", Locale.getDefault())
            val date = Calendar.getInstance().time
            val formattedDate = df.format(date)
            dateMap["deviceDate"] = formattedDate

            val existing = impressions[0].extensionMap
            val keys = extensionKeys
            // An existing extension map keeps its other keys and gains the matching entries.
            // Otherwise a new map holding only the matching keys is set. Every matching key points
            // to the same dateMap instance.
            if (existing != null) {
                for ((k, _) in keys) {
                    if (k.lowercase(Locale.ENGLISH).contains("Gameloft".lowercase(Locale.ENGLISH))) {
                        impressions[0].extensionMap.put(k, dateMap)
                    }
                }
            } else {
                val map = HashMap<String, Any>()
                for ((k, _) in keys) {
                    if (k.lowercase(Locale.ENGLISH).contains("Gameloft".lowercase(Locale.ENGLISH))) {
                        map[k] = dateMap
                    }
                }
                impressions[0].extensionMap = map
            }
        }
        return request
    }
}
