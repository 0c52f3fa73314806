/*
 * Adds startup metadata to Bugsnag under "O7": the certificate fingerprint, the uid, the current
 * WebView package and version, and whether the app is installed on external storage. After that it
 * waits and marks the start as successful. StartupTask runs it on the IO dispatcher. Each
 * component-based block is skipped when the component is null.
 */
package app.ads.renderer

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.webkit.WebViewCompat
import app.buildinfo.WebViewInfo
import com.bugsnag.android.Bugsnag
import kotlinx.coroutines.delay

class ConfigureSetup(
    private val startup: BugsnagErrorReporter,
    private val context: Context,
    private val prefsHolder: AdapterHolder
) {
    suspend fun run() {
        startup.component.value?.let { adsManager ->
            adsManager.environment().let { appInfo ->
                appInfo.certificateFingerprint?.let {
                    Bugsnag.addMetadata("O7", "certificateFingerprint", it)
                }
            }
        }

        startup.component.value?.let { adsManager ->
            adsManager.appInfo().let { appInfo ->
                appInfo.getUid()?.let {
                    Bugsnag.addMetadata("O7", "uid", it)
                }
            }
        }

        startup.component.value?.let { adsManager ->
            adsManager.appInfo().let { appInfo ->
                appInfo.context.let { contextHolder ->
                    val webViewPackage =
                        WebViewCompat.getCurrentWebViewPackage(contextHolder)
                    // The provider is built only when both the WebView package and its versionName
                    // are non-null; otherwise no "webView" metadata is added.
                    val webViewProvider = webViewPackage?.versionName?.let { versionName ->
                        WebViewInfo(
                            webViewPackage.packageName, versionName
                        )
                    }
                    if (webViewProvider != null) {
                        val data = mapOf(
                            Pair("version", webViewProvider.versionName),
                            Pair("package", webViewProvider.packageName)
                        )
                        Bugsnag.addMetadata("O7", "webView", data)
                    }
                }
            }
        }

        // This is a bit-mask test: it is true only when the FLAG_EXTERNAL_STORAGE bit is set in
        // the application flags.
        val installedOnSdCard =
            (context.applicationInfo.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE) ==
                    ApplicationInfo.FLAG_EXTERNAL_STORAGE

        Bugsnag.addMetadata("O7", "installedOnSdCard", installedOnSdCard)
        // A crash during these 5 seconds leaves "lastStartSuccessful" absent, and
        // BugsnagErrorReporter.load then reads it as false on the next launch.
        delay(5000)
        val edit = prefsHolder.preferences.edit()
        edit.putBoolean("lastStartSuccessful", true)
        edit.apply()
    }
}
