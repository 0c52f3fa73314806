package ads.identity

import android.os.Build

/** What the app's environment tells about it; EnvironmentInfo is the one. */
interface AppContext {
    val appVersion: String

    fun osName(): String = "android"

    fun osVersion(): String = Build.VERSION.RELEASE

    fun deviceModel(): String = Build.MODEL
}
