/*
 * Requests one Android runtime permission through the Activity Result API and reports the outcome
 * through the navigation host. A cancelled result with granted=false is set first, so leaving
 * before the system answers reads as a denial. When the answer arrives, RESULT_OK with the real
 * grant flag replaces it and the fragment pops itself off the back stack.
 */
package com.ixtenix.felis.permissions

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.navigation.NavigationUtils as NavigationFinder
import app.navigation2.NavigationHost
import permission.NativePermission as PermissionName
import permission.SystemPermissionArgs

class SystemPermissionFragment : Fragment() {

    private val args by navArgs<SystemPermissionArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (NavigationFinder.findNavigation(this) as NavigationHost).setResult(
            Activity.RESULT_CANCELED,
            bundleOf(
                "permission" to PermissionName.fromValue(args.permission),
                "granted" to false
            )
        )

        // Registered in onCreate, since the Activity Result API requires registration before the
        // fragment is started; after recreation this registration still receives the pending
        // answer.
        val systemRequest = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result ->
            val navigation = NavigationFinder.findNavigation(this) as NavigationHost
            navigation.setResult(
                Activity.RESULT_OK,
                bundleOf("permission" to PermissionName.fromValue(args.permission), "granted" to result)
            )
            navigation.popBackStack()
        }
        // Launched only on first creation so recreation does not show the system prompt twice.
        if (savedInstanceState == null) {
            systemRequest.launch(args.permission)
        }
    }

    companion object {
    }
}
