package consent.preferences

import android.content.Context
import android.net.Uri
import androidx.webkit.WebViewAssetLoader
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.preferences.ComplianceSettingsRepository as WebBundleProvider

/**
 * The address of the compliance web app's page for [type]: the downloaded bundle when one is
 * ready ("/files/"), else the bundle in the app's assets ("/assets/"), both served to the web view
 * by its asset loader.
 */
internal class ConsentUrlFetcher(
    private val type: String,
    private val collectionPoint: Initiator?,
    private val webBundleProvider: WebBundleProvider,
    private val preferencesProvider: SharedPreferencesDataProvider,
) {
    fun fetchUrl(context: Context): String {
        val root = if (preferencesProvider.getBoolean("O7Compliance_IsRemoteWebBundleAvailable", false)) "files" else "assets"
        return Uri.Builder().scheme("https").authority(WebViewAssetLoader.DEFAULT_DOMAIN)
            .path("/$root/o7compliance/index.html")
            .appendQueryParameter("type", type)
            .appendQueryParameter("collectionPoint", collectionPoint?.name.orEmpty())
            .appendQueryParameter("language", webBundleProvider.settings.appLanguage)
            .appendQueryParameter("package", context.packageName)
            .build().toString()
    }
}
