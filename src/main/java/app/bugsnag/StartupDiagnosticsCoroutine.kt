/*
 * Adds global Bugsnag metadata at startup, then marks the start as successful. The certificate
 * fingerprint, uid and WebView package come from the environment provider, and each is skipped
 * when the component holder or the value is null. The external-storage flag is always added. After
 * a five-second delay, lastStartSuccessful is set to true. If the coroutine is cancelled during
 * that delay, the flag is not written.
 */
package app.bugsnag

import android.content.Context
import androidx.webkit.WebViewCompat
import app.di.AppDependenciesImpl
import app.environment.WebViewInfo
import app.ads6.AdCallbackAdapter
import com.bugsnag.android.Bugsnag
import dagger.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StartupDiagnosticsCoroutine(
    var provider: ServiceProvider,
    var context: Context,
    private var preferencesProvider: AdCallbackAdapter
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val componentHolder = provider.componentHolder.value
        // The same variable holds the fingerprint first and the uid later.
        var environment = if (componentHolder != null) {
            val environmentProvider = ((componentHolder as ServiceLocatorHolder).serviceLocator as AppDependenciesImpl).environmentProvider.get()
            Preconditions.checkNotNullFromComponent(environmentProvider)
            environmentProvider.certificateFingerprint
        } else {
            null
        }
        if (environment != null) {
            Bugsnag.addMetadata(
                "Acme",
                "certificateFingerprint",
                environment
            )
        }
        
        val componentHolder2 = provider.componentHolder.value
        environment = if (componentHolder2 != null) {
            val environmentProvider = ((componentHolder2 as ServiceLocatorHolder).serviceLocator as AppDependenciesImpl).environmentProvider.get()
            Preconditions.checkNotNullFromComponent(environmentProvider)
            environmentProvider.getUid()
        } else {
            null
        }
        
        if (environment != null) {
            Bugsnag.addMetadata(
                "Acme",
                "uid",
                environment
            )
        }
        
        val componentHolder3 = provider.componentHolder.value
        var info: WebViewInfo? = null
        if (componentHolder3 != null) {
            val environmentProvider = ((componentHolder3 as ServiceLocatorHolder).serviceLocator as AppDependenciesImpl).environmentProvider.get()
            Preconditions.checkNotNullFromComponent(environmentProvider)
            // No WebView info when webViewInfoSource is null or no current WebView package is
            // found.
            val packageInfo = environmentProvider.webViewInfoSource?.let { 
                WebViewCompat.getCurrentWebViewPackage(it.contextProvider.get())
            }
            if (packageInfo != null) {
                val getVersionName = packageInfo.versionName
                // A package without a versionName produces no webView metadata.
                if (getVersionName != null) {
                    info = WebViewInfo(packageInfo.packageName, getVersionName)
                }
            }
        }
        
        if (info != null) {
            Bugsnag.addMetadata(
                "Acme",
                "webView",
                mapOf(
                    "version" to info.version,
                    "package" to info.packageName
                )
            )
        }
        
        // 262144 is the flag for apps installed on external storage.
        Bugsnag.addMetadata(
            "Acme",
            "installedOnSdCard",
            (context.applicationInfo.flags and 262144) == 262144
        )
        
        // Cancelling the coroutine during this 5000 ms delay throws CancellationException, so the
        // preference below stays unwritten.
        delay(5000.toLong())
        
        val edit = preferencesProvider.preferences.edit()
        edit.putBoolean("lastStartSuccessful", true)
        // apply() commits to memory at once and writes to disk in the background.
        edit.apply()
    }
}
