/*
 * Exposes application-wide state to two ApplicationState interfaces. It supplies the process
 * lifecycle, a flag for video playback, and build type and version taken from EnvironmentInfo. It
 * also reports whether the current install has never been updated.
 */
package app.viewmodel

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.util5.getPackageInfoCompat
import com.ixtenix.felis.core.info.AppBuildType
import environment.EnvironmentInfo

class AppContainer(
    val application: Application,
    private val environmentInfo: EnvironmentInfo
) : ApplicationState, app.cache.ApplicationState {

    /**
     * Both viewModelStore and lifecycle resolve to the same process-wide Lifecycle on each access.
     */
    override val viewModelStore: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle

    override val lifecycle: Lifecycle
        get() = viewModelStore

    /**
     * Volatile so that a write on one thread is seen by readers on other threads.
     */
    @Volatile
    override var isPlayingVideo = false

    override val appBuildType: AppBuildType
        get() = environmentInfo.appBuildType

    override fun getAppVersion(): String = environmentInfo.getAppVersion()

    // An app that was never updated has the same install and update times.
    override fun isFreshInstall(): Boolean = runCatching {
        // Any failure of the package lookup, such as a missing package, makes runCatching return
        // false.
        application.packageManager.getPackageInfoCompat(application.packageName).run { firstInstallTime == lastUpdateTime }
    }.getOrDefault(false)
}
