/*
 * Formats the step label and the device description that the uid events attach.
 */
package analytics.events

import android.os.Build
import environment.EnvironmentInfo

object EventInfo {

    /**
     * isLastStep replaces the number: ("sync", 2, true) gives "sync (last step)", and false gives
     * "sync (step 2)".
     */
    fun addStep(name: String, step: Int, isLastStep: Boolean): String =
        if (isLastStep) "$name (last step)" else "$name (step $step)"

    fun getDeviceInfo(): String {
        val deviceAdapter = EnvironmentInfo.DeviceInfo()
        val manufacturer: String = Build.MANUFACTURER
        val model = deviceAdapter.getDeviceModel()
        val release: String = Build.VERSION.RELEASE
        // The fields are joined with pipes, giving manufacturer|model|OS release.
        return "$manufacturer|$model|OS $release"
    }
}
