/*
 * Ties one MREC ad to the current screen and holds back display until the ad has loaded. show
 * claims the screen and starts a load if none has finished. showAd displays the ad at once when
 * loaded; otherwise it parks the placement and container in pendingShow, which onLoad replays.
 * hide closes the ad and drops both the screen and any parked request.
 */
package ads5

import ads.AdPlacement
import ads3.AdController
import ads3.AdSession2
import ads3.CloseMrecAction
import android.view.ViewGroup
import app.billing.BillingService
import app.screen.ScreenFragment
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import kotlinx.coroutines.launch

class MrecAdController(
    private val mrec: AdController,
    private val billing: BillingService
) {
    private var loaded = false
    /**
     * Set once an ad has been put on screen; hide then marks the ad as not loaded, so the next
     * show loads a fresh one.
     */
    private var showPending = false
    private var currentScreen: ScreenFragment<*, *>? = null
    private var pendingShow: Pair<AdPlacement, ViewGroup>? = null

    private fun onLoad() {
        loaded = true
        // If the screen was hidden during the load, hide has already cleared the parked request
        // and nothing shows.
        val screen = currentScreen
        if (screen != null) {
            pendingShow?.let {
                showAd(screen, it.first, it.second)
                pendingShow = null
            }
        }
    }

    private fun onFail() {
        loaded = false
    }

    fun hide(fragment: ScreenFragment<*, *>) {
        if (fragment == currentScreen) {
            val mrecController = mrec as AdSession2
            mrecController.scope.launch(mrecController.mainDispatcher) { CloseMrecAction(mrecController, null).invokeSuspend(Unit) }
            currentScreen = null
            pendingShow = null
            if (showPending) {
                loaded = false
            }
        }
    }

    fun show(screen: ScreenFragment<*, *>, adsManager: AdPlacement, config: ConfigResponse) {
        currentScreen?.let { hide(it) }
        if (!billing.hasPendingPurchases() && config.adConfig?.mrec?.showOnScreens?.contains(adsManager.name) == true) {
            currentScreen = screen
            showPending = false
            if (!loaded) {
                // MrecLoadCoroutine was missing from the tree: the session's own load runs the same body.
                mrec.load(::onLoad, ::onFail)
            } else {
                loaded = true
                pendingShow?.let {
                    showAd(screen, it.first, it.second)
                    pendingShow = null
                }
            }
        }
    }

    fun showAd(fragment: ScreenFragment<*, *>, screen: AdPlacement, container: ViewGroup) {
        // Requests from any screen other than the one show accepted are ignored, including every
        // request after hide.
        if (fragment != currentScreen) {
            return
        }
        if (loaded) {
            showPending = true
            mrec.show(container)
        } else {
            pendingShow = Pair(screen, container)
        }
    }
}
