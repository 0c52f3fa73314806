package app.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Runtime permissions that the app checks, with their Android names. */
enum class PermissionType(val permissionName: String) {
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
}

object PermissionChecker {
    fun isGranted(context: Context, type: PermissionType): Boolean =
        ContextCompat.checkSelfPermission(context, type.permissionName) == PackageManager.PERMISSION_GRANTED
}
