/*
 * Keeps the activity and its content view so the edge-to-edge setup can be applied again later.
 */
package app.ui.logging

import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity

class ContentViewHolder(
    internal val activity: ComponentActivity,
) {
    internal lateinit var contentView: View

    fun attachContentView(view: View) {
        contentView = view
        activity.window.enableEdgeToEdge(view)
        // Below API 30, a listener reapplies the setup on every system UI visibility change,
        // reading the contentView stored just above. Mode 0 tells it that the payload is this
        // holder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.window.decorView.setOnSystemUiVisibilityChangeListener(
                SystemUiListener(
                    mode = 0,
                    payload = this,
                )
            )
        }
    }
}
