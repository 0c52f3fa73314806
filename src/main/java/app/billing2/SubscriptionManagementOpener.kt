package app.billing2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

internal fun openSubscriptionManagement(viewModel: BillingCore, activity: FragmentActivity, sku: String?) {
    val appPackage = activity.packageName
    // With a SKU, open that subscription's page
    // Otherwise, open the general subscription list page
    val url = if (!sku.isNullOrBlank()) {
        // Both values are URL-encoded so that reserved characters can't break the query string.
        String.format(
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
            Uri.encode(sku),
            Uri.encode(appPackage)
        )
    } else {
        "https://play.google.com/store/account/subscriptions"
    }

    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // When no app handles the link, nothing opens and the caller is not told.
    try {
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No app can handle the intent
    }
}
