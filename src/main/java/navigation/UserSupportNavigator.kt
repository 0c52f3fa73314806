package navigation

import androidx.fragment.app.FragmentActivity
import app.navigation.R
import app.navigation.findNavController

/** Where the user-support dialog's buttons lead, through the activity's navigation. */
class UserSupportNavigator(private val activity: FragmentActivity) {
    /** Closes the dialog. */
    fun goBack() {
        activity.findNavController().popBackStack()
    }

    /** Back to the settings screen that the dialog was opened over; without one, the dialog closes. */
    fun goBackToSettings() {
        val navigation = activity.findNavController()
        if (!navigation.navController.popBackStack(R.id.navigation_settings, false)) navigation.popBackStack()
    }
}
