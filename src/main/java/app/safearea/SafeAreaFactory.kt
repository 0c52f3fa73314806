/*
 * Builds per-activity objects chosen by kind. Kind 0 wires a SafeAreaController from the app's
 * service locator, combining five obstruction sources in a fixed order. Any other kind starts an
 * activity that views a fixed web address and returns null.
 */
package app.safearea

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.device.AndroidObstructionsProvider
import app.device.CombinedObstructionsProvider
import app.device.ConfigProvider
import app.device.DeviceSpecificLayout
import app.device.ObstructionsFromConfig
import app.di.ServiceLocator
import dagger.internal.DoubleCheck

class SafeAreaFactory(private val activity: Activity, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val appDependencies = ServiceLocator.getDependencies()
            // Throws if the activity is not a ComponentActivity; SafeAreaProvider checks this
            // before calling.
            val activity = activity as ComponentActivity
            val lifecycleScope = activity.lifecycleScope
            val serviceProvider = appDependencies.environmentInfoProvider
            val configProvider = ConfigProvider(serviceProvider)
            // DoubleCheck caches the first result, so both get calls below return the same
            // provider instance.
            val provider = DoubleCheck.provider(configProvider)
            val dispatcher = appDependencies.dispatcher()
            val apiObstructionsProvider = provider.get() as AndroidObstructionsProvider
            val adConfig = appDependencies.adConfig()
            val androidApiObstructionsProvider = provider.get() as AndroidObstructionsProvider
            val environmentInfo = appDependencies.environmentInfo()
            val obstructionsProvider =
                CombinedObstructionsProvider(environmentInfo, 1)
            val environmentInfo2 = appDependencies.environmentInfo()
            val deviceSpecificLayout = DeviceSpecificLayout(environmentInfo2)
            // The insets provider in this list is the same instance passed to the controller, so
            // insets the controller stores reach the combined result.
            val safeAreaProvider =
                listOf<ObstructionsProvider>(
                    ObstructionsFromConfig(adConfig, true),
                    androidApiObstructionsProvider,
                    obstructionsProvider,
                    ObstructionsFromConfig(adConfig, false),
                    deviceSpecificLayout
                )
            val combinedObstructionsProvider = CombinedObstructionsProvider(safeAreaProvider, 0)
            val adConfig2 = appDependencies.adConfig()
            SafeAreaController(
                activity,
                lifecycleScope,
                dispatcher,
                apiObstructionsProvider,
                combinedObstructionsProvider,
                adConfig2
            )
        }
        else -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://ads.superawesome.tv/v2/safead"))
            // A failure to start the activity is caught and ignored, and null is still returned.
            try {
                (activity as Context).startActivity(intent)
            } catch (e: Exception) {
                e.message
            }
            null
        }
    }
}
