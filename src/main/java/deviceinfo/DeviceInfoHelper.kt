/*
 * Formats short text labels: a progress suffix for a message, and a pipe-separated device
 * description read from android.os.Build.
 */
package deviceinfo

import android.os.Build

object DeviceInfoHelper {

    internal fun addStep(message: String, step: Int, isLastStep: Boolean): String {
        // Example: ("Sync", 3, true) gives "Sync (last step)", dropping the step number; ("Sync",
        // 3, false) gives "Sync (step 3)".
        if (isLastStep) {
            return "$message (last step)"
        }
        return "$message (step $step)"
    }

    // Returns "manufacturer|model|OS release"
    internal fun getDeviceInfo(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val release = Build.VERSION.RELEASE
        return "$manufacturer|$model|OS $release"
    }
}
