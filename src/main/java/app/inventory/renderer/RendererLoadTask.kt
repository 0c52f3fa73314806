/*
 * Does the renderer setup that InventoryRenderer runs under a performance measurement. It records
 * the activity and callback on the owner and reads RendererSettings from customParams with a
 * lenient Moshi adapter. It then overrides display fields from the placement, orientation, user
 * agent, safe-area insets and config. For MRAID or VAST bid types it builds a renderer whose
 * listener is the owner. HTML or null bid types get no renderer, and the callback receives an
 * error instead.
 */
package app.inventory.renderer

import adError.AdErrorCode
import android.app.Activity
import android.content.pm.ActivityInfo
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import common.AdTypeResolver
import app.async.TaskExecutor as ScopeHolder
import app.support3.JsonSerializer as MoshiProvider
import ads.fullscreen2.Insets
import app.mraid.MraidRenderer
import app.mraid.Placement
import context.GarleBex
import player.PlayerType
import app.safearea.SafeAreaController
import app.safearea.SafeAreaProvider
import app.support.getUserAgent
import app.renderer.VastRenderer
import java.lang.ref.WeakReference

internal class RendererLoadTask(
    private val renderer: InventoryRenderer,
    private val activity: Activity,
    private val callback: RendererLoadCallback?,
    private val customParams: Map<String, Any?>?,
    private val bidType: PlayerType?,
    private val htmlContent: String,
    private val adSize: GarleBex?,
) : () -> Unit? {

    // Parsing RendererSettings with customParams
    override fun invoke(): Unit? {
        renderer.activityRef = WeakReference(activity)
        renderer.callback = callback

        val moshi: Moshi = MoshiProvider.getInstance().moshi

        val defaultSettings = RendererSettings()

        val jsonAdapter: JsonAdapter<RendererSettings> = moshi.adapter(RendererSettings::class.java)
        // If the adapter yields null, the default RendererSettings is used.
        val rendererSettings = jsonAdapter.lenient().fromJsonValue(customParams) ?: defaultSettings

        val placement = renderer.adFormat.value
        val interstitial = placement == Placement.INTERSTITIAL
        val allowsBackground = renderer.allowsBackground.value
        // Any orientation other than portrait, including unspecified, is treated as landscape.
        val shouldEnableForcedLandscape = activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val userAgent = getUserAgent(activity)
        // When the settings flag is true, a fixed provider name is passed to the resolver.
        // Otherwise the bid's provider name, possibly null, decides.
        val shouldEnableShowOm7Ad = AdTypeResolver.shouldEnableShowOm7Ad(if (rendererSettings.enableShowOm7Ad == true) "Outfit7" else renderer.rtbContext?.adProviderName,)
        // A null flag counts as false.
        val shouldEnableO7_99Banner = rendererSettings.enableO7_99Banner == true
        val safeArea = (SafeAreaProvider.getSafeAreaFor(activity) as SafeAreaController).safeArea.value
        val insets = Insets(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom)
        // Parsed fields the copy does not name survive. Every named field here overrides
        // customParams, and isTestMode is always false.
        val customSettings = rendererSettings.copy(isFullscreen = interstitial, enableShowOm7Ad = shouldEnableShowOm7Ad, enableO7_99Banner = shouldEnableO7_99Banner, userAgent = userAgent, isLandscape = shouldEnableForcedLandscape, allowsBackground = allowsBackground, adSize = adSize, isTestMode = false, insets = insets)

        renderer.renderer = when (bidType) {
            PlayerType.MRAID -> {
                MraidRenderer((renderer.taskExecutorService as ScopeHolder).scope, placement, customSettings, renderer)
            }

            PlayerType.VAST_XML,PlayerType.VAST_URL -> {
                VastRenderer((renderer.taskExecutorService as ScopeHolder).scope, customSettings, renderer)
            }

            PlayerType.HTML, null -> null
        }
        // Stored even when no renderer was built.
        renderer.htmlContent = htmlContent
        val rendererAd = renderer.renderer
        // The error branch runs whenever this chain is null: either no renderer was built, or load
        // returned null.
        return rendererAd?.load(activity, htmlContent) ?: callback?.onError(AdErrorCode.SDK_INTERNAL_ERROR, "O7InventoryRenderer not initialized.")
    }
}
