/*
 * Places banner views inside a container laid out with views carrying this instance's generated
 * ids: a frame for the ad, a sizing linear layout and two icons. showAd dismisses a different
 * previous ad and moves the new ad's view into the frame. It then sizes the frame and the layout
 * from the ad's dp size, capped at the available width, widens the container and updates the icons
 * from the cached configuration. appServices, container and adUnit are lateinit and must be set
 * before showAd. A view that is missing under its id is skipped.
 */
package app.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import ads.model.BannerAd2
import ads.AppServices
import app.media.util.AppUtils
import app.util.ViewUtils
import com.ixtenix.inventory.api.core.AdUnits

class BannerContainerDecorator : BannerContainer {
    lateinit var appServices: AppServices
    lateinit var container: ViewGroup
    var currentAd: BannerAd2? = null
    lateinit var adUnit: AdUnits
    /**
     * The ids are generated per instance, so the container's views must be built with these same
     * ids to be found.
     */
    private val sizedLayoutId = View.generateViewId()
    private val adContainerId = View.generateViewId()
    private val closeIconId = View.generateViewId()
    private val bottomIconId = View.generateViewId()
    var iconPosition = IconPosition.BOTTOM

    companion object {
        /**
         * Icons start GONE, and updateIconVisibility decides which one becomes visible.
         */
        fun createIcon(activity: Activity, iconRes: Int, id: Int): ImageView {
            return ImageView(activity).apply {
                this.id = id
                visibility = View.GONE
                setImageResource(iconRes)
                scaleType = ImageView.ScaleType.FIT_START
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    fun showAd(ad: BannerAd2, activity: Activity) {
        // Only a different ad is dismissed, so showing the same ad again keeps it alive.
        currentAd?.takeIf { it != ad }?.let {
            it.onDismiss.invoke()
        }
        currentAd = ad

        val adContainer = container.findViewById<FrameLayout>(adContainerId)
        val adSize = ad.size
        adContainer?.apply {
            removeAllViews()
            // A view can have only one parent, so it is detached before being added.
            ViewUtils.removeFromParent(ad.view)
            addView(ad.view)
            val targetHeight = AppUtils.dpToPx(adSize.height)
            // layoutParams is reassigned only when the height changes, which avoids needless
            // relayouts.
            if (layoutParams.height != targetHeight) {
                layoutParams = layoutParams.apply { height = targetHeight }
            }
        }
        val availableWidth = appServices.getAvailableWidth(activity)
        container.findViewById<LinearLayout>(sizedLayoutId)?.apply {
            // The width is capped at the available width; for example, 960px against 720px
            // available gives 720px.
            val desiredWidth = minOf(AppUtils.dpToPx(adSize.width), availableWidth)
            if (layoutParams.width != desiredWidth || layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams = layoutParams.apply {
                    width = desiredWidth
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
        // Widen the container to the available width if it is narrower
        (container.takeIf { it.width < availableWidth })?.apply {
            layoutParams = layoutParams.apply {
                width = availableWidth
            }
        }
        updateIconVisibility()
    }

    private fun updateIconVisibility() {
        val config = appServices.persistenceService.cachedInventoryConfig()
        val adUnitConfig = config?.navidadConfig?.adUnits?.find { it.id == adUnit }
        val hideFromUnitConfig = adUnitConfig?.hideIcons == true
        // hideIcons hides both icons; otherwise iconPosition shows exactly one of them.
        val topIconVisibility = !hideFromUnitConfig && (iconPosition == IconPosition.TOP)
        val bottomIconVisibility = !hideFromUnitConfig && (iconPosition == IconPosition.BOTTOM)
        container.findViewById<ImageView>(closeIconId)?.visibility =
            if (topIconVisibility) View.VISIBLE else View.GONE
        container.findViewById<ImageView>(bottomIconId)?.visibility =
            if (bottomIconVisibility) View.VISIBLE else View.GONE
    }
}
