package ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemProperties
import android.view.View

/**
 * A host view that outlines its bounds while the system's "debug.layout" setting is on. Attached
 * views are listed in [hostViews], which app.task.SdkTaskRunner kind 1 walks when that setting
 * may have changed.
 */
open class ComposeHostView(context: Context) : View(context) {
    var showLayoutBounds = readLayoutBoundsSetting()
    private val boundsPaint = Paint().apply { style = Paint.Style.STROKE; color = 0xFFFF0000.toInt() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        synchronized(hostViews) { hostViews.add(this) }
    }

    override fun onDetachedFromWindow() {
        synchronized(hostViews) { hostViews.remove(this) }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showLayoutBounds) canvas.drawRect(0f, 0f, width - 1f, height - 1f, boundsPaint)
    }

    /** The attached views: the first [size] slots of [content]. */
    class HostViews {
        var content = arrayOfNulls<Any>(4)
        var size = 0

        fun add(view: Any) {
            if (size == content.size) content = content.copyOf(size * 2)
            content[size++] = view
        }

        fun remove(view: Any) {
            val i = content.indexOf(view)
            if (i < 0 || i >= size) return
            System.arraycopy(content, i + 1, content, i, size - i - 1)
            content[--size] = null
        }
    }

    companion object {
        @JvmField
        val hostViews = HostViews()

        fun readLayoutBoundsSetting(): Boolean = SystemProperties.getBoolean("debug.layout", false)
    }
}
