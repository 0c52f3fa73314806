/*
 * After its children draw, the view draws the mask bitmap unscaled at the top-left using DST_IN,
 * which keeps child pixels only where the mask is opaque. The mask is decoded once per view
 * instance.
 */
package com.ixtenix.felis.loadingscreen.core.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixtenix.felis.loadingscreen.core.R

/**
 * Custom FrameLayout that masks its children using a bitmap configured with
 * PorterDuff.Mode.DST_IN to create transparent areas.
 */
class ProgressBarMaskView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val maskBitmap: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.loading_bar_mask)
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }


    init {
        // A software layer gives this view its own offscreen bitmap, so DST_IN cuts only this
        // view's content and not what lies behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint)
    }
}
