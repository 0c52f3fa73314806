package billing2

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.support3.AppUtils

class BillingProgressController {
    var progressShown: Boolean = false

    suspend fun dismissProgress(activity: FragmentActivity?) {
        if (!progressShown) return
        if (activity != null) {
            // Waits for the activity to resume before the dialog is looked up and dismissed.
            AppUtils.awaitResumed(activity)
        }
        val pFragment = activity?.supportFragmentManager?.findFragmentByTag("BillingCore.ProgressDialog") as? DialogFragment
        pFragment?.dismissAllowingStateLoss()
        // Cleared even when no dialog was found or the activity is null, so later calls return
        // early.
        progressShown = false
    }
}
