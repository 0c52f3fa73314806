package rtb

import adError.AdErrorCode
import app.async.Callback
import app.async.CallbackContext
import app.inventory.renderer.InventoryRenderer
import context.GarleBex
import player.PlayerType

/**
 * Gets the markup that a bid's notice URL answered and loads it into [renderer]; a failed or empty
 * fetch goes to the renderer's load callback as a network error.
 */
internal class NurlListener(private val renderer: InventoryRenderer) : Callback {
    override fun onComplete(result: Any?, ctx: CallbackContext?) {
        val markup = result as String?
        if (markup == null) {
            renderer.callback?.onError(AdErrorCode.SDK_NETWORK_ERROR, "Response body is null")
            return
        }
        val activity = renderer.activityRef.get()
        val response = renderer.rtbContext
        val loaded = activity != null && renderer.loadHtml(
            htmlContent = markup,
            customParams = response?.adUnitConfig?.interstitialRenderingControlMap,
            bidType = response?.bidType ?: PlayerType.MRAID,
            activity = activity,
            callback = renderer.callback,
            adSize = GarleBex(response?.placementId, response?.adProviderName, response?.adUnitId),
        ) != null
        if (!loaded) renderer.onRendererError("Activity is null.")
    }

    override fun onTimeout(ctx: CallbackContext?) {
        renderer.callback?.onError(AdErrorCode.SDK_NETWORK_ERROR, "Fetch timeout.")
    }

    override fun onError(e: Throwable, ctx: CallbackContext?) {
        renderer.callback?.onError(AdErrorCode.SDK_NETWORK_ERROR, e.localizedMessage ?: e.toString())
    }
}
