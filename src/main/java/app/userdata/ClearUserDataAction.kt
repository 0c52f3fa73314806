/*
 * Runs the clear-user-data flow as a small state machine keyed by kind, where each step builds the
 * ClearUserDataAction for the next step. Kind 0 shows the second confirmation, and answering yes
 * runs kind 1. Kind 1 starts the backend request, which runs kind 3 on success or kind 2 on
 * failure. Kind 2 shows a failure alert, and any other kind wipes the app's data.
 */
package app.userdata

import android.app.ActivityManager
import android.content.Context
import app.navigation.destinations.NavDestination.AlertDialogDestination
import app.navigation.findNavController
import kotlinx.coroutines.launch

class ClearUserDataAction(
    private val owner: UserDataDialogs,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                UserDataDialogs.showConfirmDialog(
                    owner.activity,
                    156,
                    R.string.userdata_menu_clear_auto_backup_dialog_title,
                    R.string.userdata_menu_clear_auto_backup_dialog_message,
                    ClearUserDataAction(owner, 1),
                )
            }
            // The request runs in owner.scope, so cancelling that scope stops it before either
            // callback runs.
            1 -> {
                owner.scope.launch {
                    ClearUserDataCoroutine(
                        owner,
                        onSuccess = ClearUserDataAction(owner, 3),
                        onFailure = ClearUserDataAction(owner, 2),
                    ).run()
                }
            }
            2 -> {
                owner.activity
                    .findNavController()
                    .navigate(
                        AlertDialogDestination(
                            title = owner.activity.getString(R.string.userdata_menu_clear_failed_dialog_title),
                            message = owner.activity.getString(R.string.userdata_menu_clear_failed_dialog_message),
                            positiveButton = owner.activity.getString(R.string.userdata_menu_clear_failed_dialog_button_title),
                        ),
                        157,
                    )
            }
            else -> {
                // Reached by kind 3 and by any unlisted kind; clearApplicationUserData erases this
                // app's data and ends its process.
                val activity = owner.activity
                val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                am.clearApplicationUserData()
            }
        }
    }
}
