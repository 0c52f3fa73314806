package app.ads

import android.app.Activity
import androidx.core.content.ContextCompat
import app.overlay.FloatingButtonPanel
import app.video.InlineVideoView

/**
 * The type decides how target and data are cast; a type paired with the wrong objects throws
 * ClassCastException on click.
 */
class AdClickListener(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val data: Any?
) : android.view.View.OnClickListener {

    // The type selects which target and payload this listener was created for.
    override fun onClick(view: android.view.View?) {
        when (type) {
            0 -> {
                // android.support.v4.media.session.r_2 was missing from the tree; nothing tells what
                // its o(AdUnits) does.
            }
            3 -> {
                val overlay = target as FloatingButtonPanel
                // The enabled flag doubles as the mute state, and the icon is picked from the new
                // value.
                overlay.enabled = !overlay.enabled
                val drawId = if (overlay.enabled) 2131231673 else 2131231674
                overlay.button.setImageDrawable(ContextCompat.getDrawable(data as Activity, drawId))
                (overlay.clickCallback as InlineVideoView).setMuted(overlay.enabled)
            }
        }
    }

}
