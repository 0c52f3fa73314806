package admob.adapter

import admob.AdMobBootConfig
import admob.AdsInitializer
import ads.state.FetchState
import ads.state.Initialized
import android.app.Activity
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts the Google Mobile Ads SDK for the Google ad adapters (AdMob, AdX) with the app id that the
 * manifest declares; the adapter's set-up callback is told how the start ended.
 */
object AdMobInitializer {
    private const val APP_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID"

    /** The one initializer, for callers that reach it as an instance. */
    val instance get() = this

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun initialize(activity: Activity, onConsentApplier: ((Any) -> Unit)?, onResult: ((FetchState) -> Unit)?) {
        if (AdsInitializer.sdkReady) {
            onResult?.invoke(Initialized)
            return
        }
        val appId = try {
            activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(APP_ID_KEY)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val context = activity.applicationContext
        scope.launch {
            val started = AdsInitializer.initialize(context, AdMobBootConfig(appId, false, null))
            onResult?.invoke(if (started) Initialized else FetchState.Loaded(null, "Google Mobile Ads SDK was not initialized."))
        }
    }
}
