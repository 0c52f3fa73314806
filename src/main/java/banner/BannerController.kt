/*
 * Places banners inside a caller-supplied container and aligns that container to the top or bottom
 * of a ConstraintLayout parent. show holds the container weakly and requires it to hold exactly
 * one FrameLayout child. It hands the caller a flow of banner sizes and then starts banners in
 * that child. Setting alignment rewrites the container's constraints on mainDispatcher and reports
 * the matching position to the ads handler. Size events come from a layout listener that exists
 * only while the flow is collected.
 */
package banner

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleObserver
import environment.EnvironmentInfo
import adsapi.O7Ads
import adtypes.BannerPosition
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Objects

class BannerController(
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val bannerHandler: O7Ads?,
    private val activity: Activity,
    private val environmentInfo: EnvironmentInfo
) : BannerPresenter, LifecycleObserver {

    /**
     * The field changes at once, but the constraint edit and the position report run later in a
     * coroutine, so the layout can briefly show the old alignment.
     */
    var alignment: BannerAlignment = BannerAlignment.ALIGN_CHILD_TOP
        set(to) {
            field = to
            scope.launch(mainDispatcher) {
                val container = getContainer()
                val layoutParams = container?.layoutParams

                if (container != null && layoutParams is ConstraintLayout.LayoutParams) {
                    // Exactly one vertical edge is tied to the parent and the other is unset, so
                    // the container pins to just that edge.
                    when (to) {
                        BannerAlignment.ALIGN_CHILD_TOP -> {
                            layoutParams.topToTop = ConstraintSet.PARENT_ID
                            layoutParams.bottomToBottom = ConstraintSet.UNSET
                        }
                        BannerAlignment.ALIGN_CHILD_BOTTOM -> {
                            layoutParams.topToTop = ConstraintSet.UNSET
                            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                        }
                    }

                    // Assigning the params back is what makes the view request a layout with the
                    // edited constraints.
                    container.layoutParams = layoutParams
                } else {
                    // No container, or it is not laid out in a ConstraintLayout; nothing to align
                    Objects.toString(to)
                    Objects.toString(layoutParams)
                }

                // This runs even when the container is missing or not in a ConstraintLayout.
                bannerHandler?.bannerPositionChanged(
                    if (to == BannerAlignment.ALIGN_CHILD_BOTTOM) BannerPosition.BOTTOM else BannerPosition.TOP
                )
            }
        }


    fun updateAlignment(alignment: BannerAlignment) {
        this.alignment = alignment
    }

    /**
     * Weak, so the controller does not keep a detached container alive; once it is gone,
     * getContainer returns null and alignment and hide skip the view work.
     */
    private var containerRef: WeakReference<ViewGroup>? = null
    var updateJob: Job? =
        null

    fun getContainer(): ViewGroup? = containerRef?.get()

    override fun show(
        container: ViewGroup,
        sizeUpdate: (Flow<Pair<Int, Int>>?) -> Unit,
        onClick: () -> Unit
    ) {
        // The existing reference is kept when the same container is passed again.
        if (getContainer() != container) {
            containerRef = WeakReference(container)
        }


        // Continues only when the container has exactly one child and that child is a FrameLayout;
        // otherwise show returns before launching anything, and sizeUpdate is never called.
        val child = getContainer()?.takeIf { it.childCount == 1 }?.getChildAt(0)
        val childContainer = child as? FrameLayout ?: return

        // Assigning the property runs the setter, which launches its own coroutine and reports the
        // position to the handler again.
        scope.launch(mainDispatcher) {
            // Apply the current alignment to the (possibly new) container
            alignment = alignment
        }

        // Runs on the scope's own dispatcher, not mainDispatcher.
        updateJob = scope.launch {
            val flow = getContainer()?.layoutChangesFlow()
            // Receives null if the container was released before this point.
            sizeUpdate.invoke(flow)
            // Banners go into the child FrameLayout, which is the view hide empties.
            bannerHandler?.startBanners(activity, childContainer, callback(onClick))
        }
    }

    /** Takes the banners out of the container that show filled; a later show starts them again. */
    fun hide() {
        (getContainer()?.takeIf { it.childCount == 1 }?.getChildAt(0) as? FrameLayout)?.removeAllViews()
    }

    /**
     * Coordinates are absolute on screen, and a zero width is replaced by the display width. For
     * example, a view at (0, 1800) with width 0 and height 150 on a 1080-wide display gives
     * Rect(0, 1800, 1080, 1950).
     */
    internal fun getBoundingBox(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + (view.takeIf { it.width != 0 }?.width
            ?: environmentInfo.deviceInfo.displaySize().width)
        val bottom = top + view.height
        return Rect(left, top, right, bottom)
    }

    /**
     * The flow is cold: the listener is attached only when it is collected, and awaitClose removes
     * it when that collection ends.
     */
    private fun View.layoutChangesFlow(): Flow<Pair<Int, Int>> {
        return callbackFlow {
            val listener = LayoutChangeListener(this@BannerController, this@callbackFlow)
            addOnLayoutChangeListener(listener)
            awaitClose { removeOnLayoutChangeListener(listener) }
        }
    }

    private fun callback(onClick: () -> Unit): AdCallbackAdapter =
        AdCallbackAdapter(onClick)
}
