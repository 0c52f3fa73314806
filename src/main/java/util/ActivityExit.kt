package util

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.navigation.findNavController

/** Leaves the screen on top of the activity's navigation host. */
fun Activity.onExit() {
    (this as FragmentActivity).findNavController().navController.popBackStack()
}
