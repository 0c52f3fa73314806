package ads2

import adcall.ShowCallbackBridge
import android.app.Activity

/** An adapter that shows its loaded fullscreen ad itself and reports through [show]'s callback. */
internal interface ShowCapableAdapter {
    fun show(activity: Activity, callback: ShowCallbackBridge?)
}
