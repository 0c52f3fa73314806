package adapters

import adloading.RetryCounter
import garderex.AdUnitListener
import android.graphics.Bitmap
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.work.impl.WorkDatabase
import animation.Tween
import app.ads4.MultiRoleHandler
import app.billing2.CallbackAdapter
import coil.memory.MemoryCache
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.ixtenix.inventory.api.core.AdUnits
import java.io.InputStream
import selection.MultiAdSelector

/**
 * Each override casts target to the type it needs, so calling a method meant for a different
 * target throws ClassCastException.
 */
class AdCallbackAdapter : PAGAppOpenAdInteractionListener, z2.p_2, n0.j_2, n.i_2, OnApplyWindowInsetsListener,
    AdUnitListener, ws.p_2, x2.d_2, z4.m_2 {

    val target: Any

    /**
     * Type 13 builds a MultiAdSelector; 15 and every other value build a Tween that differs only
     * in the last argument.
     */
    constructor(type: Int) {
        target = when (type) {
            13 -> MultiAdSelector(18)
            15 -> Tween(false, 5, 1.0f, 1)
            else -> Tween(false, 5, 1.0f, 0)
        }
    }

    constructor(target: Any) {
        this.target = target
    }

    constructor(workDatabase: WorkDatabase) {
        target = workDatabase
    }

    constructor(stream: InputStream) {
        target = ws.l_2(stream, Wr.a_2.a)
    }

    override fun onAdDismissed() {
        (target as AppOpenAdWrapper).adCallback?.onAdClosed()
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return (target as CoordinatorLayout).let {
            // Insets equal to the stored ones leave state untouched and skip requestLayout.
            if (it.n != insets) {
                it.n = insets
                val hasTopInset = insets != null && insets.systemWindowInsetTop > 0
                it.o = hasTopInset
                // Drawing stays enabled while there is a top inset or a background is set.
                it.setWillNotDraw(!hasTopInset && it.background == null)
                if (!insets.isConsumed) {
                    val childCount = it.childCount
                    for (i in 0 until childCount) {
                        val childAt = it.getChildAt(i)
                        if (childAt.fitsSystemWindows
                            && (childAt.layoutParams as o1.c_2).a != null
                            && insets.isConsumed) {
                            break
                        }
                    }
                }
                it.requestLayout()
            }
            insets
        }
    }

    override fun i(menu: n.k, item: MenuItem): Boolean {
        val menuView = target as ActionMenuView

        val listener = menuView.A
        if (listener != null) {
            val toolbar = (listener as CallbackAdapter).wrapped as Toolbar

            // Toolbar.G gets the item first, and the callback is tried only when G declines it.
            // Without a listener the result is false.
            val handled = if (toolbar.G.a(item)) {
                true
            } else {
                val callback = toolbar.I
                if (callback != null) {
                    ((callback as MultiRoleHandler).delegate as j.C_2).b.a.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }

            if (handled) return true
        }
        return false
    }

    override fun a(value: Int): Unit {

    }

    override fun b(key: MemoryCache.Key): z4.c_2?
        = null

    override fun c(key: MemoryCache.Key, bitmap: Bitmap, map: Map<*, *>) {
        val size = F4.a_2.a(bitmap)
        (target as z4.n_2).c(key, bitmap, map, size)
    }

    override fun onAdShowed() {
        val wrapper = target as AppOpenAdWrapper
        wrapper.adCallback?.let { callback ->
            callback.onAdOpened()
            callback.reportAdImpression()
        }
    }

    override fun onAdClicked() {
        val callback = (target as AppOpenAdWrapper).adCallback
        callback?.reportAdClicked()
    }

    override fun onAdUnitReady(adUnit: AdUnits) {
        val counter = target as RetryCounter
        // Ready resets retry state, so the next round of loads counts from zero.
        counter.isActive = false
        counter.attempts = 0
    }

    override fun onAdUnitLoaded(adUnit: AdUnits) {
        val counter = target as RetryCounter
        // Attempts stop growing at maxAttempts and never exceed it.
        if (counter.attempts < counter.maxAttempts) {
            counter.attempts++
        }
    }

    override fun maybeThrowError(): Unit {
        val source = target as m2.i_2
        source.A.maybeThrowError()
        // The stored error is thrown only after the underlying check, which may throw first.
        val error = source.C
        if (error != null) {
            throw error
        }
    }

    override fun n(menu: n.k): Unit {
        val callback = (target as ActionMenuView).v
        if (callback != null) {
            callback.n(menu)
        }
    }

    // Shrinks the drawing size by the given insets (size is packed as width/height float bits) and moves the origin.
    override fun e(left: Float, top: Float, right: Float, bottom: Float) {
        val context = target as d8.b_2
        val canvas = context.h()
        // The high 32 bits hold the width and the low 32 the height. Example: 100x50 with left 10,
        // right 10, top 5 and bottom 5 gives 80x40.
        val width = Float.fromBits((d() shr 32).toInt()) - (right + left)
        val height = Float.fromBits((d() and 0xffffffffL).toInt()) - (bottom + top)
        val size = (height.toRawBits().toLong() and 0xffffffffL) or (width.toRawBits().toLong() shl 32)
        // The negated >= form also reports NaN sizes, not just negative ones.
        if (!(Float.fromBits((size shr 32).toInt()) >= 0.0f)
            || !(Float.fromBits((size and 0xffffffffL).toInt()) >= 0.0f)) {
            l0.d0_2.a("Width and height must be greater than or equal to zero")
        }
        context.U(size)
        canvas.d(left, top)
    }

    override fun g(scaleX: Float, scaleY: Float, pivot: Long) {
        val canvas = (target as d8.b_2).h()
        val pivotX = Float.fromBits((pivot shr 32).toInt())
        val pivotY = Float.fromBits((pivot and 0xffffffffL).toInt())
        // Translating to the pivot, scaling and translating back makes scaling happen around the
        // pivot, not the origin.
        canvas.d(pivotX, pivotY)
        canvas.h(scaleX, scaleY)
        canvas.d(-pivotX, -pivotY)
    }

    override fun h(dx: Float, dy: Float) {
        (target as d8.b_2).h().d(dx, dy)
    }

    override fun f(error: Exception) {
        d2.b_2.q("Audio sink error", error)

        val dispatcher = (target as l2.y_2).G0
        val handler = dispatcher.a
        // Without a handler the error is only logged.
        if (handler != null) {
            handler.post(l2.h_2(dispatcher, error, 5))
        }
    }

    override fun d(): Long
            = (target as d8.b_2).u()
}
