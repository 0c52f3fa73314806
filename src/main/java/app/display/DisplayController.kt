package app.display

import android.app.Activity
import app.adapters.CallbackAdapter
import app.creative.DisplayType
import app.garlebex.GarleBex

/** Shows a creative full screen; [callback] hears when it is closed. */
interface DisplayController {
    fun show(
        placementId: String?,
        params: Map<Any, Any?>?,
        displayType: DisplayType,
        activity: Activity,
        callback: CallbackAdapter,
        options: GarleBex,
    )
}
