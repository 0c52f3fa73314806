package permission

import android.Manifest

/** The runtime permissions that the engine asks for by [id], with their Android names. */
enum class NativePermission(val id: String, val permissionName: String) {
    MICROPHONE("microphone", Manifest.permission.RECORD_AUDIO);

    companion object {
        /** Throws NoSuchElementException for an id that names no permission. */
        fun fromId(id: String): NativePermission = entries.first { it.id == id }

        /** The permission of an Android permission name; throws NoSuchElementException for another. */
        fun fromValue(value: String): NativePermission = entries.first { it.permissionName == value }
    }
}
