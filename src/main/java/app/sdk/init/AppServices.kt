/*
 * Bundles the services the ads SDK shares and works out the usable screen width by subtracting
 * safe-area insets. The width logic reads the current value of the safe-area service's flow
 * through a cast, so the safe-area service must be a SafeAreaServiceImpl, which the default
 * supplies. The string form names the held services by the simple names of their runtime classes.
 */
package app.sdk.init

import ads.model.AutoSize
import ads.model.NoneSize
import ads.model.WindowSize
import adapter.registry.AdapterFactories
import adapter.registry.EnvironmentProvider
import adapter.registry.SignalProvider
import app.config2.ConfigApi
import app.devmode.DevelopmentMode
import app.lifecycle.util.CallableExecutor
import privacy.PrivacyService
import app.safearea.SafeAreaService
import app.safearea.SafeAreaServiceImpl
import app.safearea.SafeAreaUtils
import app.signals.PublisherSignals
import app.telemetry.lifecycle.EventSink
import android.app.Activity
import android.content.res.Resources
import android.os.Build

class AppServices(
    val configService: ConfigApi,
    val developmentModeService: DevelopmentMode,
    val privacyService: PrivacyService,
    val persistenceService: SignalProvider,
    val appContextService: EnvironmentProvider,
    val taskExecutorService: CallableExecutor,
    val publisherProvidedSignalsContext: PublisherSignals,
    val adNetworkAdapterFactoryService: AdapterFactories,
    val lifecycleTelemetry: EventSink,
    val safeAreaService: SafeAreaService = SafeAreaServiceImpl()
) {
    /**
     * Returns a width in pixels chosen by the current inset mode. The activity is only consulted
     * in AutoSize mode, and a null activity falls back to the raw system width.
     */
    internal fun getScreenWidth(activity: Activity?): Int {
        // System display metrics give the full device width, not the width of any one window.
        val rawWidth = Resources.getSystem().displayMetrics.widthPixels
        val insets = (this.safeAreaService as SafeAreaServiceImpl).flow.value

        // Usable width is the screen width minus the left and right safe-area insets
        return when (insets) {
            NoneSize -> rawWidth
            is WindowSize.ManualSize -> rawWidth - insets.insets.left - insets.insets.right
            // Insets are read fresh from the activity rather than from the stored value. For
            // example, a 1080 px window with a 40 px left inset and a 0 px right inset yields
            // 1040.
            AutoSize -> {
                if (activity != null) {
                    val freshInsets = SafeAreaUtils.insetsOf(activity)
                    // On API 30 and above, the activity's current window bounds are used, and
                    // these can differ from the full display width, as in multi-window mode. Older
                    // versions use the system display width.
                    val windowWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.windowManager.currentWindowMetrics.bounds.width()
                    } else {
                        Resources.getSystem().displayMetrics.widthPixels
                    }
                    windowWidth - freshInsets.left - freshInsets.right
                } else rawWidth
            }
        }
    }

    /**
     * Lists six services. The development mode, app context, task executor and safe-area services
     * are not included.
     */
    override fun toString(): String = buildString {
        append("AppService [")
        append("A11ConfigService - ").append(configService::class.java.simpleName).append(", ")
        append("A11PrivacyService - ").append(privacyService::class.java.simpleName).append(", ")
        append("PublisherProvidedSignalsContext - ").append(publisherProvidedSignalsContext::class.java.simpleName).append(", ")
        append("PersistenceService - ").append(persistenceService::class.java.simpleName).append(", ")
        append("AdNetworkAdapterFactoryService - ").append(adNetworkAdapterFactoryService::class.java.simpleName).append(", ")
        append("LifecycleTelemetryService - ").append(lifecycleTelemetry::class.java.simpleName)
        append("]")
    }
}
