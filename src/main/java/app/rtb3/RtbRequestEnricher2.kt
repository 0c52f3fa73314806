/*
 * Writes the device mccmnc field and a device-date entry into the first impression's extension map
 * of an RTB request, mutating the payload in place and returning the same holder. context and
 * vendorFilters are lateinit and must be assigned before enrich is called, or their access throws.
 */
package app.rtb3

import android.content.Context
import android.telephony.TelephonyManager
import app.request.AdView2
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class RtbRequestEnricher2 : AdapterLoadError {

    lateinit var vendorFilters: Map<String, Any>
    lateinit var context: Context

    override fun enrich(holder: AdView2, timestamp: Long?): AdView2 {
        val request = holder.payload as RtbRequest
        val device = request.getDevice()
        val appContext = context
        val telephonyManager = appContext.getSystemService("phone") as TelephonyManager
        val networkOperator = telephonyManager.networkOperator
        var format: String? = null
        var mcc: Int
        var mnc: Int
        // Operator 310260 splits into mcc 310 and mnc 260, giving 310-260, and toInt drops leading
        // zeros, so 23401 gives 234-1. An empty operator leaves format null, which is still
        // written.
        if (networkOperator.isNotEmpty()) {
            mcc = networkOperator.substring(0, 3).toInt()
            mnc = networkOperator.substring(3).toInt()
            format = "$mcc-$mnc"
        }
        device["mccmnc"] = format
        val impressions = (holder.payload as RtbRequest).getImpressions()
        // Only the first impression is changed, and a null or empty list leaves the impressions as
        // they are.
        if (impressions != null && impressions.isNotEmpty()) {
            val vendorMap = HashMap<String, Any>()
            val currentDate = Calendar.getInstance().getTime()
            // The date has day and month without zero padding and a four-digit year.
            val sdf = SimpleDateFormat("d.M.yyyy", Locale.getDefault())
            val formatted = sdf.format(currentDate)
            vendorMap["deviceDate"] = formatted

            val extensionMap = impressions[0].getExtensionMap()
            val map = this.vendorFilters
            // An existing map is updated in place and keeps its other keys. Otherwise a new map
            // holding only the matching keys replaces it, and it is set even when nothing matches.
            if (extensionMap != null) {
                // Keys match case-insensitively on a fixed vendor substring, and every match
                // shares the same vendorMap instance.
                for ((key1) in map.entries) {
                    if (key1.lowercase(Locale.ENGLISH)
                            .contains("Gameloft".lowercase(Locale.ENGLISH))
                    ) {
                        val extensionMap2 = impressions[0].getExtensionMap()
                        extensionMap2.put(key1, vendorMap)
                    }
                }
            } else {
                val finalExtensionMap = HashMap<String, Any>()
                for ((key) in map.entries) {
                    if (key.lowercase(Locale.ENGLISH).contains("Gameloft".lowercase(Locale.ENGLISH))) {
                        finalExtensionMap[key] = vendorMap
                    }
                }
                impressions[0].setExtensionMap(finalExtensionMap)
            }
        }
        return holder
    }
}
