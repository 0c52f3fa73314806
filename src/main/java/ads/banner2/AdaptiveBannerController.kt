/*
 * Attaches an adaptive banner to a container whose only child is a FrameLayout, and holds that
 * container through a weak reference. attachBanner starts observeBannerSize on mainDispatcher. In
 * a second coroutine it hands the caller a size flow fed by BannerSizeListener, then starts
 * banners at AdSize2.MAX_ADAPTIVE, with onClick run on onAdClosed. Setting bannerAlignment re-pins
 * the container to the parent's top or bottom and reports the matching BannerPosition to
 * bannerManager.
 */
package ads.banner2

import ads.banner2.BannerAlignment.ALIGN_CHILD_BOTTOM
import ads.banner2.BannerAlignment.ALIGN_CHILD_TOP
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ads.manager.AdsManager
import ads.model.AdSize2
import ads.model.BannerPosition
import environment.EnvironmentInfo
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.lang.ref.WeakReference
import java.util.Objects

class AdaptiveBannerController(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    val bannerManager: AdsManager?,
    private val activity: Activity,
    private val environmentInfo: EnvironmentInfo
): BannerHost, DefaultLifecycleObserver {
    /**
     * Weak, so the controller does not keep the view alive; container turns null once the view is
     * collected.
     */
    private var containerRef: WeakReference<ViewGroup>? = null
    /**
     * The new value is stored at once, but the layout change and the position report happen later,
     * in a coroutine on mainDispatcher.
     */
    var bannerAlignment: BannerAlignment = ALIGN_CHILD_TOP
        set(to) {
            field = to
            scope.launch(mainDispatcher) {
                // Yields true only when the container exists and has ConstraintLayout params;
                // otherwise it is null and the layout is left untouched.
                val updated = when(to) {
                    ALIGN_CHILD_TOP -> container?.takeIf {
                        it.layoutParams is ConstraintLayout.LayoutParams
                    }?.let {
                        // The params are edited in place, then assigned back so the view lays out
                        // again with the new constraints.
                        it.layoutParams.let {
                            it as ConstraintLayout.LayoutParams
                        }.apply {
                            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            this.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        }.also { params ->
                            it.layoutParams = params
                        }
                        true
                    }
                    ALIGN_CHILD_BOTTOM -> container?.takeIf {
                        it.layoutParams is ConstraintLayout.LayoutParams
                    }?.let {
                        it.layoutParams.let {
                            it as ConstraintLayout.LayoutParams
                        }.apply {
                            this.topToTop = ConstraintLayout.LayoutParams.UNSET
                            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        }.also { params ->
                            it.layoutParams = params
                        }
                        true
                    }
                }
                if (updated != true) {
                    // The container has no ConstraintLayout params, so the alignment stays as it was
                    val params = container?.layoutParams
                    Objects.toString(to)
                    Objects.toString(params)
                }
                // Reported even when the layout was not changed, so bannerManager still learns the
                // requested position.
                bannerManager?.bannerPositionChanged(
                    when(to) {
                        ALIGN_CHILD_TOP -> BannerPosition.TOP
                        ALIGN_CHILD_BOTTOM -> BannerPosition.BOTTOM
                    }
                )
            }
        }

    private var job: Job? = null

    val container: ViewGroup? get() = containerRef?.get()

    fun attachBanner(
        container: ViewGroup,
        sizeUpdate: (Flow<Pair<Int, Int>>?) -> Unit,
        onClick: () -> Unit,
    ) {
        if (this.container != container) {
            containerRef = WeakReference(container)
        }
        // Without exactly one FrameLayout child the method returns here and starts nothing, though
        // the new container reference stays stored.
        val banner: FrameLayout = this.container?.takeIf {
            it.childCount == 1
        }?.getChildAt(0).let {
            it as? FrameLayout
        } ?: return
        scope.launch(mainDispatcher) {
            observeBannerSize()
        }
        // Runs on the scope's own context rather than mainDispatcher; sizeUpdate receives null if
        // the container has already been collected.
        job = scope.launch {
            sizeUpdate(this@AdaptiveBannerController.container?.layoutChangesFlow())
            bannerManager?.startBanners(
                activity,
                banner,
                AdSize2.MAX_ADAPTIVE,
                BannerAdCallback { onClick() }
            )
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

    /**
     * Uses on-screen coordinates and falls back to the screen width when the view has not been
     * measured yet; height has no fallback. Example: at (0, 1800) with width 0, height 150 and a
     * 1080-wide screen, the result is Rect(0, 1800, 1080, 1950).
     */
    internal fun getBoundingBox(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val finalWidth = if (view.width != 0) view.width else environmentInfo.displayInfo.getScreenSize().width

        val left = location[0]
        val top = location[1]
        val right = left + finalWidth
        val bottom = top + view.height
        return Rect(left, top, right, bottom)
    }

    /**
     * The listener lives only while the flow is collected: awaitClose removes it when the
     * collector cancels or the channel closes.
     */
    private fun View.layoutChangesFlow(): Flow<Pair<Int, Int>> = callbackFlow {
        val layoutListener = BannerSizeListener(this@AdaptiveBannerController, this)
        addOnLayoutChangeListener(layoutListener)
        awaitClose {
            removeOnLayoutChangeListener(layoutListener)
        }
    }
}
