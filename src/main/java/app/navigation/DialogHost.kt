package app.navigation

import androidx.fragment.app.FragmentActivity
import app.dialogs.DialogFactory
import app.navigation.destinations.NavController
import app.navigation2.NavigationHost

/** Readies the main activity's navigation once its host (the NavHostFragment) is in place. */
object DialogHost {
    /**
     * The [factory] makes the fragments of the destinations, the dialogs among them; the host then
     * takes the graph of the screens that the code navigates to, and shows its home.
     */
    @JvmStatic
    fun install(activity: FragmentActivity, navigation: NavController, factory: DialogFactory) {
        activity.supportFragmentManager.fragmentFactory = factory
        (navigation as NavigationHost).navController.setGraph(R.xml.nav_graph)
    }
}
