package analytics.events

import android.os.Build
import core.Analytics
import environment.EnvironmentProvider

object EventInfo {

    /**
     * The step number is dropped when isLastStep is true.
     */
    fun addStep(name: String, step: Int, isLastStep: Boolean): String =
        if (isLastStep) "$name (last step)" else "$name (step $step)"

    fun getDeviceInfo(): String {
        // The cast throws ClassCastException if the analytics component is not an
        // EnvironmentProvider.
        val deviceAdapter = (Analytics.component() as EnvironmentProvider).deviceAdapter
        val manufacturer: String = Build.MANUFACTURER
        val model = deviceAdapter.deviceModel()
        val release: String = Build.VERSION.RELEASE
        // Format is "manufacturer|model|OS release".
        return "$manufacturer|$model|OS $release"
    }
}
