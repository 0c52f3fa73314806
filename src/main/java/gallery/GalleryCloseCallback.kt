package gallery

import app.cinema.CinemaInterstitialResult
import app.cinema.InterstitialManager
import com.ixtenix.engine.inventory.InventoryResult
import com.ixtenix.felis.MainActivity
import json.JsonParserImpl

/**
 * Runs when the video gallery opened from [source] closes: the result is kept and the engine is
 * told, as for a closed rewarded ad, whether the reward was earned.
 */
class GalleryCloseCallback(val kind: Int, val source: String?, val activity: MainActivity) : (CinemaInterstitialResult) -> Unit {
    override fun invoke(result: CinemaInterstitialResult) {
        InterstitialManager.lastResult = result
        val msg = InventoryResult("success", result.adProviderId, result.success)
        val json = (activity.jsonParser as JsonParserImpl).toJsonClass(InventoryResult::class.java, msg)
        activity.engineMessenger.sendMessage("NativeInterface", "_OnRewardedAdClosed", json)
    }
}
