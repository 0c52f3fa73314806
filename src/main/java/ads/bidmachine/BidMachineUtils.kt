/*
 * Sizes BidMachine banners and runs the SDK setup. adaptiveBannerSize reads the flag service
 * settings, and initialize applies consent through ConsentApplier before starting the SDK with the
 * seller id, or skips setup while initialized is true.
 */
package ads.bidmachine

import android.app.Activity
import ads.AppServices
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData
import display.pxToDp
import extras.ExtrasMaps
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import io.bidmachine.BannerAdSize
import io.bidmachine.BidMachine
import app.util.LazyValueFactory

object BidMachineUtils {

    @JvmField
    var initialized: Boolean = false

    @JvmField
    val lazyDefaultValue: Lazy<Any?> = lazy(LazyValueFactory(2))

    /**
     * The adaptive size is used only when the adaptive and smart banner flags are both on and auto
     * refresh is off; if any of the three checks fails, the fixed Banner size is returned.
     */
    fun adaptiveBannerSize(
        activity: Activity,
        appServices: AppServices,
        autoRefreshEnabled: Boolean,
    ): BannerAdSize = appServices.flagService.settings.let { config ->
        if (config.adaptiveBannersEnabled && config.smartBannerEnabled && !autoRefreshEnabled) {
            // The usable width arrives in pixels and is converted to dp, and the height is the
            // largest adaptive height the SDK allows for that dp width.
            AppServices.getUsableWidth(activity).run(::pxToDp).run {
                BannerAdSize.adaptive(this, BannerAdSize.getMaxAdaptiveHeight(this))
            }
        } else {
            BannerAdSize.Banner
        }
    }

    fun initialize(
        context: Activity,
        placements: BidmachinePlacementData,
        resumeHandler: ResumeHandler,
        onConsent: CallbackAction,
    ) {
        if (initialized) {
            // When already initialized, resumeHandler is handed to ExtrasMaps.invokeDefault and
            // the method returns without calling BidMachine.initialize.
            ExtrasMaps.invokeDefault(null, 1, null, resumeHandler)
            return
        }

        // Consent is applied through the callback before BidMachine.initialize is called.
        onConsent(ConsentApplier)
        val config = placements.sellerId
        InitializationCallback(resumeHandler, 0).run {
            BidMachine.initialize(context, config, this)
        }
    }
}
