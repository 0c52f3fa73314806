/*
 * Reapplies the edge-to-edge setup on every system UI visibility change. kind picks where the
 * activity and content view come from: 0 reads them from an F0_2 host and routes through
 * EdgeToEdgeHelper, and any other value reads them from an ImmersiveHost and uses the window
 * extension.
 */
package ui.window

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2
import immersive.ImmersiveHost
import app.ui.logging.enableEdgeToEdge

class SystemUiVisibilityListener(
    val host: Any,
    val kind: Int,
) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        when (kind) {
            0 -> {
                // A host of the wrong type for the kind throws ClassCastException.
                val owner = host as F0_2
                val activity = owner.b as FragmentActivity
                val contentView = owner.c as View
                EdgeToEdgeHelper.enableEdgeToEdgeForActivity(activity, contentView)
            }
            else -> {
                val owner = host as ImmersiveHost
                val activity = owner.activity
                val contentView = owner.contentView
                val window = activity.window
                window.enableEdgeToEdge(contentView)
            }
        }
    }
}
