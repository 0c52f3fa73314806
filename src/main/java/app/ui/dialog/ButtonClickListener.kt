/*
 * Click handler for the confirmation dialog's buttons: it posts 1 to the fragment's navigation
 * when result is 0 and 2 for any other value, then dismisses the dialog.
 */
package app.ui.dialog

import android.view.View
import app.navigation.NavigationUtils
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment

class ButtonClickListener(
    @JvmField val fragment: ConfirmationDialogFragment,
    @JvmField val result: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // 0 is the positive button, any other value the negative one
        when (result) {
            0 -> {
                NavigationUtils.findNavigation(fragment).setResult(1)
                fragment.dismiss()
            }

            else -> {
                NavigationUtils.findNavigation(fragment).setResult(2)
                fragment.dismiss()
            }
        }
    }
}
