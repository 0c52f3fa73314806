package banner

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** Puts a loaded banner's view into its container, at the edge that [anchor] names. */
class AnchoredBannerPresenter {
    var anchor: BannerAnchor = BannerAnchor.BOTTOM

    /** The banner view on screen; null while none is shown. */
    var view: View? = null
        private set

    /** Shows [banner] in [container] in place of the banner shown before. */
    fun present(container: ViewGroup, banner: View) {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        (banner.parent as? ViewGroup)?.removeView(banner)
        container.addView(banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view = banner
        applyAnchor()
    }

    fun applyAnchor() {
        val banner = view ?: return
        val params = banner.layoutParams as? FrameLayout.LayoutParams ?: return
        params.gravity = Gravity.CENTER_HORIZONTAL or if (anchor == BannerAnchor.TOP) Gravity.TOP else Gravity.BOTTOM
        banner.layoutParams = params
    }
}
