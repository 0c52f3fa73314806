package com.ixtenix.engine.permissions

import androidx.fragment.app.FragmentActivity

/** The engine's calls to read and request runtime permissions, named by the engine's ids. */
interface PermissionsBinding {
    fun attach(activity: FragmentActivity)

    fun getPermissionState(permissionId: String): Int

    fun requestCrucialPermission(permissionId: String, manualSubscription: Boolean, isPreRequest: Boolean)

    fun requestOptionalPermission(permissionId: String, manualSubscription: Boolean, isPreRequest: Boolean)

    fun requestPermissionViaSystemSettings(permissionId: String)
}
