/*
 * Picks the service base URL. A URL saved in preferences wins; otherwise the region check chooses
 * between the first China URL and the first default URL.
 */
package discovery

import android.content.Context
import android.content.SharedPreferences
import app.cache.ApplicationState
import app.util.ChinaRegionCheck
import inject.LazyProvider

internal class BaseUrlResolver(
    private val context: Context,
    private val applicationState: ApplicationState,
    private val prefs: LazyProvider<SharedPreferences>
) {
    fun onAppBaseUrlSelected(appBaseUrl: String) {
        val editor = prefs.get().edit()
        editor.putString("ServiceDiscovery.appBaseUrl", appBaseUrl)
        // apply() writes to disk in the background, but resolveBaseUrl sees the new value at once.
        editor.apply()
    }

    fun resolveBaseUrl(): String {
        val appBaseUrl = prefs.get().getString("ServiceDiscovery.appBaseUrl", null)
        if (appBaseUrl != null) return appBaseUrl
        return if (ChinaRegionCheck.isChinaGeneral(context)) {
            ServiceUrls.chinaUrls[0]
        } else {
            ServiceUrls.defaultUrls[0]
        }
    }
}
