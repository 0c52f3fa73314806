/*
 * The caller's continuation is wrapped in a PendingResult and handed to fetchProductAndLaunch,
 * which runs in scope2. The caller resumes only when that result is completed. Any exception
 * during setup resumes the caller with that failure.
 */
package app.billing2

import androidx.fragment.app.FragmentActivity
import app.billing.InAppProduct
import billing2.PendingResult
import billing3.fetchProductAndLaunch
import billing3.GoogleBillingCore
import com.ixtenix.felis.ui.dialog.ProgressDialogFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Marks a purchase as pending, shows the progress dialog if needed and launches the purchase flow,
 * suspending until the flow reports its result.
 */
suspend fun startPurchaseVerification(inAppProductDetails: InAppProduct, viewModel: BillingCore, activity: FragmentActivity?) {
    return suspendCancellableCoroutine { cont ->

        val deferred = PendingResult(cont)
        try {
            viewModel.purchasePending = true

            val progressDialog = viewModel.progressDialog
            // The dialog is shown only if none is marked shown, the fragment manager has not saved
            // its state, and no fragment carries the tag, so a second copy is never added.
            if (!progressDialog.progressShown && activity != null) {
                val fm = activity.supportFragmentManager
                if (!fm.isStateSaved) {
                    if (fm.findFragmentByTag("BillingCore.ProgressDialog") == null) {
                        val dialog = ProgressDialogFragment()
                        dialog.show(fm, "BillingCore.ProgressDialog")
                        progressDialog.progressShown = true
                    }
                }
            }

            val googleBillingCore = viewModel as GoogleBillingCore
            // A null activity throws here, after the pending flag and the dialog are set, and the
            // catch below passes that failure to the caller.
            requireNotNull(activity)
            googleBillingCore.scope2.launch {
                fetchProductAndLaunch(
                    googleBillingCore,
                    inAppProductDetails,
                    deferred,
                    activity
                )
            }

        } catch (t: Throwable) {
            cont.resumeWith(Result.failure(t))
        }
    }
}
