/*
 * Implements i_2, v_2 and ViewFactory around a single context. It creates plain ViewImpl views and
 * reports the screen size in both pixels and density-independent units. On API 30 and later it
 * measures the current window; on earlier versions it measures the full real display. The context
 * is lateinit, so after the no-argument constructor any call throws until the context is assigned.
 */
package display

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.moloco.sdk.common_adapter_internal.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.v_2
import views.ViewFactory
import views.ViewHandle
import views.ViewParams
import views.impl.ViewImpl

class DisplayInfoProvider : i_2, v_2, ViewFactory {

    lateinit var context: Context

    /**
     * The marker and kind arguments are ignored; both constructors only store the context.
     */
    constructor(context: Context, marker: Byte) {
        this.context = context
    }

    constructor(context: Context, kind: Int) {
        this.context = context
    }

    constructor()

    override fun createView(params: ViewParams): ViewHandle {
        return ViewImpl(context)
    }

    fun getScreenSize(): a_2 {
        val context = context
        // Without a WindowManager every field is zero, so callers get a 0x0 screen instead of an
        // exception.
        val wm = ContextCompat.getSystemService(context, WindowManager::class.java) ?: return a_2(
            0f,
            0,
            0,
            0f,
            0f,
            0,
        )
        val displayMetrics = resolveDisplayMetrics(context, wm)
        val widthPx = displayMetrics.widthPixels
        val heightPx = displayMetrics.heightPixels
        val density = displayMetrics.density
        // Sizes in dp are pixels divided by density; for example, 1080 px at density 2.75 gives
        // about 392.7 dp.
        return a_2(
            widthPx / density,
            widthPx,
            heightPx,
            heightPx / density,
            density,
            displayMetrics.densityDpi,
        )
    }

    private fun resolveDisplayMetrics(context: Context, wm: WindowManager): DisplayMetrics {
        // On R and later, width and height come from the current window bounds, which can be
        // smaller than the display, while density and dpi still come from the resources.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DisplayMetrics().also {
                it.density = context.resources.displayMetrics.density
                it.densityDpi = context.resources.displayMetrics.densityDpi
                it.widthPixels = wm.currentWindowMetrics.bounds.width()
                it.heightPixels = wm.currentWindowMetrics.bounds.height()
            }
        } else {
            // Before R, getRealMetrics fills every field from the whole display, including areas
            // taken by system decorations.
            DisplayMetrics().let {
                @Suppress("DEPRECATION")
                wm.defaultDisplay.getRealMetrics(it)
                it
            }
        }
    }
}
