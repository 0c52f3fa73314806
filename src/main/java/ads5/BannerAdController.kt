/*
 * Shows one banner at a time and tracks the container holding it through a weak reference. show
 * first hides the banner from any other container, saves the controller's alignment and forces
 * bottom alignment; hide puts the saved alignment back. The banner shows only when no purchases
 * are pending and the config lists the placement's name.
 */
package ads5

import android.view.ViewGroup
import app.billing.BillingService
import banner.BannerAlignment
import banner.BannerController
import ads.AdPlacement
import banner.BannerPresenter
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class BannerAdController(
    private val banner: BannerPresenter,
    private val billing: BillingService
) {
    /** The config of the last show; the screens show the banner again from it on start. */
    var configResponse: ConfigResponse? = null
        private set
    /**
     * Weak, so the controller does not keep a gone screen's view alive; once it is collected,
     * get() returns null and show treats the banner as not shown.
     */
    private var bannerContainer: WeakReference<ViewGroup>? = null
    private var alignment = (banner as BannerController).alignment

    fun hide(bannerContainer: ViewGroup) {
        // Only the container that now holds the banner can hide it; calls for any other container
        // do nothing.
        if (bannerContainer == this.bannerContainer?.get()) {
            val bannerController = banner as BannerController
            bannerController.updateJob?.cancel()
            bannerController.scope.launch(bannerController.mainDispatcher) { bannerController.hide() }
            this.bannerContainer = null
            bannerController.updateAlignment(alignment)
        }
    }

    fun show(adsManager: AdPlacement, config: ConfigResponse, bannerContainer: ViewGroup) {
        this.configResponse = config
        val currentContainer = this.bannerContainer?.get()
        // A repeat call for the same container only updates configResponse and does not show the
        // banner again.
        if (currentContainer != bannerContainer && !billing.hasPendingPurchases() && config.adConfig?.banner?.showOnScreens?.contains(adsManager.name) == true) {
            if (currentContainer != null) {
                hide(currentContainer)
            }
            val bannerController = banner as BannerController
            // Saved before the bottom override below, so hide can restore it.
            alignment = bannerController.alignment
            this.bannerContainer = WeakReference(bannerContainer)
            banner.show(bannerContainer)
            bannerController.updateAlignment(BannerAlignment.ALIGN_CHILD_BOTTOM)
        }
    }
}
