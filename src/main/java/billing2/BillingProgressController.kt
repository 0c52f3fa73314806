/*
 * Dismisses the billing progress dialog, found by tag, once the activity is resumed. The shown
 * flag is cleared even when there is no activity or dialog.
 */
package billing2

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.lifecycle.awaitResumed

class BillingProgressController {
    var progressShown: Boolean = false

    suspend fun dismissProgress(activity: FragmentActivity?) {
        if (!progressShown) return
        if (activity != null) {
            awaitResumed(activity)
        }
        val pFragment = activity?.supportFragmentManager?.findFragmentByTag("BillingCore.ProgressDialog") as? DialogFragment
        pFragment?.dismissAllowingStateLoss()
        progressShown = false
    }
}
