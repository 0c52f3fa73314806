/*
 * Holds the activity, API, signer, environment and scopes that the clear-user-data steps share,
 * and shows their yes/no confirmations. Each confirmation is an AlertDialogDestination navigated
 * with its own request code (155 and 156 in this flow). The ConfirmListener registered for that
 * code is given the onYes action.
 */
package app.userdata

import androidx.fragment.app.FragmentActivity
import environment.EnvironmentInfo
import app.navigation.destinations.NavDestination.AlertDialogDestination
import app.navigation.findNavController
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import network.api.AppUsersApi
import network.client.RequestSigner

class UserDataDialogs(
    val activity: FragmentActivity,
    val api: Lazy<AppUsersApi>,
    val signer: RequestSigner,
    val network: EnvironmentInfo,
    val scope: CoroutineScope,
    val store: CoroutineScope,
) : SessionData {
    /** Opens the first of the two confirmations before the data is cleared. */
    suspend fun showConfirm() = ShowConfirmCoroutine(this).run()

    companion object {
        /**
         * Registers a [ConfirmListener] for [requestCode] and shows the confirmation dialog.
         */
        @JvmStatic
        fun showConfirmDialog(
            activity: FragmentActivity,
            requestCode: Int,
            titleResId: Int,
            messageResId: Int,
            onYes: () -> Unit,
        ) {
            // Registered before navigating, so the listener is in place when the dialog returns
            // its result for requestCode.
            activity.findNavController().addResultListener(
                activity,
                ConfirmListener(requestCode, activity, onYes),
            )

            // The positive button always uses the clear-confirm label; only the title and message
            // vary per call.
            activity.findNavController().navigate(
                AlertDialogDestination(
                    title = activity.getString(titleResId),
                    message = activity.getString(messageResId),
                    positiveButton = activity.getString(R.string.userdata_menu_clear_confirm_dialog_button_title),
                    negativeButton = activity.getString(R.string.confirm_dialog_no),
                ),
                requestCode,
            )
        }
    }
}
