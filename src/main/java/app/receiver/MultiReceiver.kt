package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import control.BroadcastController

/**
 * Consolidated broadcast receiver — handles all cases via a type discriminator.
 */
class MultiReceiver(@JvmField val target: Any?, @JvmField val type: Int) : BroadcastReceiver() {

    /**
     * The type value given at construction selects the branch.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            // Kinds 0-6, 8-10 and the default (receivers copied from media3, Glide and ad SDKs, which
            // nothing in the build creates) were dropped.
            7 -> (target as BroadcastController).onBroadcastReceived()
        }
    }
}
