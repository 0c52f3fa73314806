package com.ixtenix.promo.news.ui.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import app.news.DurationScaledScroller

/**
 * The news screen's pager: swiping can be turned off, and page changes scroll [factor] times slower than
 * ViewPager's own (through app.news.DurationScaledScroller).
 */
class NewsViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var swipable = true
    private val scroller = DurationScaledScroller(context, DecelerateInterpolator()).also { it.durationScale = 1.0 }

    init {
        // ViewPager keeps its scroller private; the scaled one takes its place.
        try {
            ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }.set(this, scroller)
        } catch (e: Exception) {
        }
    }

    fun setViewPagerSwipable(swipable: Boolean) {
        this.swipable = swipable
    }

    fun setScrollDurationFactor(factor: Double) {
        scroller.durationScale = factor
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = swipable && super.onTouchEvent(ev)
}
