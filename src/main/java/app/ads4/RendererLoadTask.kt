/*
 * Runs as a function object passed to Performance.trace by AdRenderer.loadRenderer. It writes the
 * activity, callback, renderer and content back into the shared AdRenderer, so later show calls
 * and renderer events reach them. It parses the control map leniently into RendererSettings,
 * overrides device and placement fields, picks a renderer by bid type and starts the load. If no
 * renderer exists, it reports an error to the callback.
 */
package app.ads4

import android.app.Activity
import android.content.pm.ActivityInfo
import app.defaults.BidType
import app.mraid.EndCardMode
import app.mraid.EndCardRenderer
import app.interstitial.InterstitialRenderer
import app.async.labelsByType
import app.renderer.Renderer
import app.res.AdErrorCode
import ads.fullscreen2.Insets2
import ads.interstitial.InterstitialOptions
import app.network4.UserAgentProvider
import app.rtb5.JsonSerializer
import app.screen.ScreenConfigLoader
import com.ixtenix.inventory.renderer.common.RendererSettings
import java.lang.ref.WeakReference

/**
 * Builds the renderer settings from the control map, creates the renderer for the bid type
 * and starts loading the ad content.
 */
class RendererLoadTask(
    private val renderer: AdRenderer,
    private val activity: Activity,
    private val callback: AdapterListener?,
    private val controlMap: Map<*, *>?,
    private val bidType: BidType?,
    private val htmlContent: String,
    private val adParams: InterstitialOptions?
) : () -> Unit? {
    override fun invoke(): Unit? {
        // The callback and activity are set before the renderer exists, so events raised during
        // load find them.
        renderer.activityRef = WeakReference(activity)
        renderer.callback = callback
        // A null control map, or one that parses to null, gives the default RendererSettings.
        val controls = JsonSerializer.instance().moshi
            .adapter(RendererSettings::class.java)
            .lenient()
            .fromJsonValue(controlMap) ?: RendererSettings()

        // Counts as end card only when the placement equals EndCardMode.INTERSTITIAL.
        val isEndCard = renderer.placement.value == EndCardMode.INTERSTITIAL
        val isVideoSupported = renderer.enabledFlag.value
        // Any orientation other than portrait, including unspecified, counts as landscape.
        val isLandscape = activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val ua = UserAgentProvider.getUserAgent(activity)
        val endCardMode = labelsByType
        // Enabled by the control flag or by the bid context's winNotifyUrl matching a fixed
        // literal; without a bid context, only the flag counts.
        val winNotify = controls.winNotify == true || renderer.rtbContext?.winNotifyUrl == "Outfit7"
        // A missing flag counts as false.
        val closeButton = controls.closeButton == true
        // The current padding state of the screen config is copied into Insets2.
        val padding = ScreenConfigLoader.load(activity).paddingState.value.run {
            Insets2(left, top, right, bottom)
        }
        // copy keeps every other parsed field and replaces only the listed ones.
        val testOptions = controls.copy(
            winNotify = winNotify,
            closeButton = closeButton,
            renderUserAgent = ua,
            isEndCard = isEndCard,
            isLandscape = isLandscape,
            isVideoSupported = isVideoSupported,
            adParams = adParams,
            HASH_TIMEOUT_MS = false,
            padding = padding
        )
        // ENDCARD also receives the placement as its control map; any other bid type, or null,
        // gives no renderer.
        val newRenderer: Renderer? =
            when (bidType) {
                BidType.ENDCARD -> {
                    EndCardRenderer(
                        scope = renderer.taskExecutorService.scope,
                        endCardControlMap = renderer.placement.value,
                        rendererSettings = testOptions,
                        rendererListener = renderer
                    )
                }

                BidType.INTERSTITIAL -> {
                    InterstitialRenderer(
                        scope = renderer.taskExecutorService.scope,
                        rendererSettings = testOptions,
                        rendererListener = renderer
                    )
                }

                else -> null
            }
        // Stored even when null, so a later show call does nothing.
        renderer.renderer = newRenderer
        renderer.htmlContent = htmlContent
        // Without a renderer, the callback gets SDK_INTERNAL_ERROR.
        return newRenderer?.load(activity, htmlContent) ?: callback?.onError(
            AdErrorCode.SDK_INTERNAL_ERROR,
            "O7InventoryRenderer not initialized."
        )
    }
}
