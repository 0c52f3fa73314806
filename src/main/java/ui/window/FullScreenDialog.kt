/*
 * Dialog whose final show() presents the window edge to edge. It makes the window non-focusable,
 * applies the edge-to-edge setup, shows it, then makes it focusable again. kind is 0 from the
 * one-argument constructor; 0 uses EdgeToEdgeHelper, and any other value uses the app.ui.logging
 * extension.
 */
package ui.window

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import app.ui.logging.enableEdgeToEdge

open class FullScreenDialog : Dialog {

    val kind: Int

    constructor(context: Context) : super(context) {
        kind = 0
    }

    constructor(context: Context, themeResId: Int, kind: Int) : super(context, themeResId) {
        this.kind = kind
    }

    final override fun show() {
        when (kind) {
            0 -> {
                val window = window!!

                // Set before super.show() so the window appears without taking focus while the bar
                // setup is applied. It is cleared right after showing.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                )
                EdgeToEdgeHelper.enableEdgeToEdge(window, window.decorView)

                super.show()

                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
            else -> {
                val window = checkNotNull(window)

                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                )
                val decorView = window.decorView
                window.enableEdgeToEdge(decorView)

                super.show()

                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        }
    }
}
