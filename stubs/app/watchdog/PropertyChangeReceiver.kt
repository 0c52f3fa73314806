// Stand-in for the ad SDK's receiver of its service's property-change broadcasts (the SDK is not served).
package app.watchdog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class PropertyChangeReceiver : BroadcastReceiver() {
    /** Set once the receiver is registered, so it is registered only once. */
    @JvmField
    var registered = false

    override fun onReceive(context: Context, intent: Intent) {}
}
