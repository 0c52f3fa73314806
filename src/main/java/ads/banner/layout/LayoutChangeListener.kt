/*
 * Lets one layout listener class act as a one-shot callback. On the first layout change it removes
 * itself, then either starts a banner load or resumes a suspended coroutine with the laid-out
 * view.
 */
package ads.banner.layout

import android.app.Activity
import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Layout listener whose action is selected by [kind]. */
class LayoutChangeListener(
    val kind: Int,
    val owner: Any?,
    val payload: Any?
) : View.OnLayoutChangeListener {

    @Suppress("UNCHECKED_CAST")
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                val banner = owner as BannerAdImpl
                banner.bannerView.removeOnLayoutChangeListener(this)
                // This identity check lets the load run only if the banner still holds this
                // listener as pending. A replaced listener removes itself without loading.
                if (banner.layoutListener === this) {
                    banner.layoutListener = null
                    banner.loadAd(payload as Activity, true)
                }
            }
            else -> {
                (owner as View).removeOnLayoutChangeListener(this)
                (payload as Continuation<View>).resume(view)
            }
        }
    }
}
