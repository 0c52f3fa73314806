/*
 * Fragment that, on creation, finds its navigation controller, casts it to
 * NavigationControllerImpl and navigates from itself with a freshly built request object.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.explorestack.protobuf.adcom.f_2
import navhost.NavigationFinder
import navigationimpl.NavigationControllerImpl

class CustomDestinationFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navController = NavigationFinder.findNavigation(this)
        val request = f_2()
        (navController as NavigationControllerImpl).navigate(this, request)
    }

}
