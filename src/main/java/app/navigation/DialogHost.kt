package app.navigation

import androidx.fragment.app.FragmentActivity
import app.dialogs.DialogFactory
import app.navigation.destinations.NavController

/** Readies the main activity's navigation once its host (the NavHostFragment, with its graph) is in place. */
object DialogHost {
    /**
     * The [factory] makes the fragments of [navigation]'s destinations, the dialogs among them: the
     * host's fragment manager asks the activity's, its parent.
     */
    @JvmStatic
    fun install(activity: FragmentActivity, navigation: NavController, factory: DialogFactory) {
        activity.supportFragmentManager.fragmentFactory = factory
    }
}
