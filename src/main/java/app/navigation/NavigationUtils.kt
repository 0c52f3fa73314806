package app.navigation

import androidx.fragment.app.Fragment
import app.navigation.destinations.NavController

/** Navigation lookups for code that holds a fragment. */
object NavigationUtils {
    /** The navigation host of the fragment's activity; throws while the fragment is detached. */
    @JvmStatic
    fun findNavigation(fragment: Fragment): NavController = fragment.requireActivity().findNavController()
}
