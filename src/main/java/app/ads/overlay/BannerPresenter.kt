package app.ads.overlay

import ads.banner2.AdaptiveBannerController
import ads.banner2.BannerAlignment
import ads.banner2.BannerHost
import android.view.ViewGroup
import app.billing.BillingManager
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Shows the adaptive banner at the bottom of a screen when the ads config lists
 * that screen. When another screen takes over (or the banner is detached), the
 * previous screen's placement is torn down and alignment restored.
 */
class BannerPresenter(
    private val banner: BannerHost,
    private val billing: BillingManager,
) {
    private var shownGroup: WeakReference<ViewGroup>? = null
    private var config: ConfigResponse? = null
    /**
     * Alignment to restore on detach. It starts as the controller's alignment when this presenter
     * is built.
     */
    private var alignment: BannerAlignment = (banner as AdaptiveBannerController).bannerAlignment

    /** Cancels the controller's running job and launches the banner removal. */
    private fun teardown(controller: AdaptiveBannerController) {
        val job = controller.job
        job?.cancel()
        controller.scope.launch(controller.mainDispatcher) {
            controller.removeBanner()
        }
    }

    fun show(screen: AdapterImpl, config: ConfigResponse, container: ViewGroup) {
        this.config = config
        val previous = shownGroup?.get()
        // The same container already holds the banner, so nothing happens. The config above is
        // still updated.
        if (container == previous) return

        // Ignore if ad-free or screen not configured for banner.
        if (billing.isAdFree() || config.adConfig?.banner?.showOnScreens?.contains(screen.id) != true) {
            return
        }

        if (previous != null) {
            // The old placement is torn down before the banner moves to the new container.
            detach(previous)
        }
        val controller = banner as AdaptiveBannerController
        // Captured before bottom alignment is forced, so detach can put it back.
        alignment = controller.bannerAlignment
        // A weak reference, so the presenter does not keep a removed view hierarchy alive.
        shownGroup = WeakReference(container)
        banner.attachBanner(container)
        controller.setAlignment(BannerAlignment.ALIGN_CHILD_BOTTOM)
    }

    fun detach(container: ViewGroup) {
        // Only the container holding the banner can detach it. Calls with any other container are
        // ignored.
        if (container != shownGroup?.get()) return
        teardown(banner as AdaptiveBannerController)
        shownGroup = null
        (banner as AdaptiveBannerController).setAlignment(alignment)
    }
}
