/*
 * Looks up a per-format, per-network boolean in the private "navidad_debug" shared preferences to
 * decide whether an ad is filtered, and reports the test-SDK filter type with a fixed reason.
 */
package app.ads.filter

import adfilter.FilterInput
import ads.wiring2.AppComponentHolder
import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.inventory.navidad.core.common.AdapterFilters

class TestSdkAdFilter : FilterRule {

    private val preferences: SharedPreferences =
        AppComponentHolder.instance.appContext.getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)

    override fun matches(adInfo: FilterInput?): Boolean {
        val format: String = adInfo?.format?.lowercase() ?: ""
        val network: String = adInfo?.network?.lowercase() ?: ""
        // Both parts are lowercased, so format "Video" on network "Demo" reads
        // "o7debug_sdk_filter_mode_video_demo"; null input or null fields leave empty parts,
        // giving "o7debug_sdk_filter_mode__".
        val key = "o7debug_sdk_filter_mode_${format}_${network}"

        // An unset key counts as false, so ads pass unless a flag was stored.
        return preferences.getBoolean(key, false)
    }

    override fun getType(): AdapterFilters = AdapterFilters.TEST_SDK_FILTER

    override fun getReason(): String = "test-sdk-verified"
}
