package app.cache

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.core.info.AppBuildType

/**
 * The app process's state: its lifecycle, version and build type, and whether a video is playing.
 */
interface ApplicationState {
    val lifecycle: Lifecycle

    val isPlayingVideo: Boolean

    val appBuildType: AppBuildType

    fun getAppVersion(): String

    fun isFreshInstall(): Boolean
}
