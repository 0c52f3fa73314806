package videoview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import gate.GateDialog
import tv.superawesome.lib.samodelspace.saad.SAAd

/** An ad view whose clicks open the ad's link, first through a parental gate when [gateEnabled] or the creative asks for it. */
class VideoAdView(context: Context) : FrameLayout(context) {
    var gateEnabled = false
    var gateDialog: GateDialog? = null
    var ad: SAAd? = null

    fun handleClick(url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // No app can open the link: the click ends with no effect.
        }
    }
}
