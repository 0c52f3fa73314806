/*
 * Draws its text twice per frame: first stroked in outlineColor at outlineWidth, then filled in
 * the last color passed to setTextColor. Both outline values come from XML attributes and default
 * to black and zero width. onDraw switches colors through super.setTextColor, so the override that
 * records the fill color is bypassed. invalidate is ignored while the outline pass runs, so these
 * color switches do not schedule another draw.
 */
package com.ixtenix.felis.loadingscreen.core.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixtenix.felis.loadingscreen.core.R

class OutlineTextView(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var outlineColor: Int = Color.BLACK
    var outlineWidth: Float = 0f
    /**
     * Starts as the color set at inflation; afterwards only the public setTextColor changes it.
     */
    private var fillColor: Int = currentTextColor
    private var drawingOutline = false

    init {
        val styledAttributes: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView, 0, 0)
        outlineColor =
            styledAttributes.getColor(R.styleable.OutlineTextView_outlineColor, Color.BLACK)
        outlineWidth =
            styledAttributes.getDimension(R.styleable.OutlineTextView_outlineWidth, 0f)
        styledAttributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Draw the outline
        drawingOutline = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outlineWidth
        super.setTextColor(outlineColor)
        super.onDraw(canvas)

        // Draw the fill
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
        // Restored before drawingOutline is cleared, so this color change is ignored by invalidate
        // as well.
        super.setTextColor(fillColor)
        drawingOutline = false
        super.onDraw(canvas)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures with the paint in the same stroke state the outline pass uses. The paint is
        // left in that state until the next onDraw resets it.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outlineWidth
        super.setTextColor(outlineColor)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        // Recorded after the superclass call, so the next fill pass uses this color.
        fillColor = color
    }

    /**
     * Ignores invalidations while the outline is being drawn, since changing the
     * text color inside [onDraw] would otherwise invalidate the view again.
     */
    override fun invalidate() {
        if (!drawingOutline) {
            super.invalidate()
        }
    }
}
