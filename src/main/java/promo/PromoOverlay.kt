package promo

import androidx.fragment.app.FragmentActivity

/** The surface of the auto news ([kind] 0) or the end card ([kind] 1) over [activity] while it is [showing]. */
class PromoOverlay(val controller: PromoNewsController, val activity: FragmentActivity, val kind: Int) {
    var showing = false

    /** Closes the news shown on this surface. */
    fun dismiss() {
        controller.overlay?.dismiss()
    }

    /** Frees the shown page's player and sensors. */
    fun release() {
        controller.overlay?.currentNews?.release()
    }
}
