/*
 * Moves the ad view into and out of a full-screen ExpandActivity. Expanding stores the current
 * parent as a weak reference in roleHolder.payload and its layout params in roleHolder.extra, then
 * publishes the view through ExpandRegistry and starts the activity. Collapsing reads those two
 * slots back to reattach the view, then clears them, so a collapse only restores a parent that an
 * earlier expand recorded and that is still alive.
 */
package ads.listener

import android.view.ViewGroup
import ads.dispatch.Dispatcher
import ads.logging.Logger2
import ads.mapper.TaurusErrorMapper
import ads.util.MainThread
import ads.util.ViewUtils
import ads.util.base64Flag
import app.icons.Action
import io.bidmachine.rendering.ad.view.ExpandActivity
import java.lang.ref.WeakReference

// step 0: clear views, step 1: collapse back into the original parent, otherwise: expand
internal class ExpandAction(
    private val owner: AdView2,
    private val step: Int,
) : Action {

    override fun execute() {
        val adView = owner
        when (step) {
            0 -> {

                adView.container.removeAllViews()
                adView.removeAllViews()
            }

            1 -> {
                val holder = adView.roleHolder

                (holder.payload as WeakReference<*>?)?.get()?.let { parent ->
                    ViewUtils.reattachView(adView, parent as ViewGroup, holder.extra as ViewGroup.LayoutParams?, -1)
                }

                (holder.payload as WeakReference<*>?)?.clear()
                // With both slots cleared, a second collapse finds no parent and leaves the view
                // where it is.
                holder.payload = null
                holder.extra = null

                val config = adView.config
                Logger2.debug(config.tag, "onCollapsed")
                val collapseTask = config.collapseTask
                val dispatcher = Dispatcher(28)
                val flag = base64Flag
                if (collapseTask != null) {
                    dispatcher.execute(collapseTask)
                }

            }

            else -> {
                val holder = adView.roleHolder
                val parent = adView.parent as? ViewGroup

                if (parent != null) {
                    holder.payload = WeakReference(parent)
                    holder.extra = adView.layoutParams
                    parent.indexOfChild(adView)
                }

                try {
                    ExpandRegistry.adView = WeakReference(adView)
                    adView.context.startActivity(TaurusErrorMapper.createIntent(adView.context, ExpandActivity::class.java))
                } catch (error: Throwable) {
                    // If starting the activity throws, the view is reset and a collapse step is
                    // posted to the main thread, which puts it back into the saved parent.
                    adView.resetAfterExpandFailure()
                    MainThread.post(ExpandAction(adView, 1))
                }
            }
        }
    }
}
