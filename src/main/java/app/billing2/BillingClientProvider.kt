package app.billing2

import com.android.billingclient.api.BillingClient
import dagger.Lazy

/**
 * The one billing client that the queries share, created on first get().
 */
typealias BillingClientProvider = Lazy<BillingClient>
