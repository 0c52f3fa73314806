/*
 * Watches the activity's display while the activity is at least created, calling the host on every
 * display change until destruction cancels collection.
 */
package app.safearea

import android.content.Context
import android.hardware.display.DisplayManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import display.cutout.displayChanges

internal class DisplayListenerStarter(private val host: SafeAreaController) {
    suspend fun start() =
        host.activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            val displayManager =
                host.activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            // The emitted value is ignored, so any display change triggers a full host refresh.
            displayChanges(displayManager)
                .collect { host.onDisplayChanged() }
        }
}
