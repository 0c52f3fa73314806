package environment

import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.info.AppGameEngine

/** The app's and device's environment as its callers read it; EnvironmentProviderImpl is the one. */
interface EnvironmentProvider {
    val deviceInfo: EnvironmentInfo.DeviceInfo
    val deviceAdapter: EnvironmentInfo.DeviceInfo
    val features: Features
    val appGameEngine: Lazy<AppGameEngine>
    val buildType: Lazy<AppBuildType>

    /** SHA-256 of the app's signing certificate in hex; null when it can't be read. */
    val certificateFingerprint: String?

    fun versionCode(): Long

    /** Hardware sensors by short name, e.g. "gyroscope". */
    fun interface Features {
        fun hasFeature(name: String): Boolean
    }
}
