package permission

import android.os.Bundle
import androidx.navigation.NavArgs

/** The argument of SystemPermissionFragment: the Android name of the permission to ask the system for. */
data class SystemPermissionArgs(val permission: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SystemPermissionArgs {
            bundle.classLoader = SystemPermissionArgs::class.java.classLoader
            if (!bundle.containsKey("permission")) {
                throw IllegalArgumentException("Required argument \"permission\" is missing and does not have an android:defaultValue")
            }
            return SystemPermissionArgs(
                bundle.getString("permission")
                    ?: throw IllegalArgumentException("Argument \"permission\" is marked as non-null but was passed a null value.")
            )
        }
    }
}
