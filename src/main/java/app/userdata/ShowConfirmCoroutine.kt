/*
 * Opens the first confirmation under request code 155; answering yes runs ClearUserDataAction kind
 * 0, the second confirmation.
 */
package app.userdata

class ShowConfirmCoroutine(private val owner: UserDataDialogs) {
    suspend fun run() {
        UserDataDialogs.showConfirmDialog(
            owner.activity,
            155,
            R.string.userdata_menu_clear_auto_backup_switch_dialog_title,
            R.string.userdata_menu_clear_auto_backup_switch_dialog_message,
            ClearUserDataAction(owner, 0),
        )
    }
}
