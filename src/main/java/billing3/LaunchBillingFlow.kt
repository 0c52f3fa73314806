/*
 * Builds purchase parameters for one product and starts the store's purchase screen from the given
 * activity. Subscriptions must carry an offer token, and the environment uid is attached as the
 * account id when it fits. An OK response resumes the caller right away, so the purchase outcome
 * itself is not part of this result. Any other response aborts the caller and reports a developer
 * error.
 */
package billing3

import android.app.Activity
import billing2.PendingResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.ProductDetails
import extensions.sendDeveloperError
import kotlin.coroutines.resume

internal suspend fun launchBillingFlow(product: ProductDetails,
                                       core: GoogleBillingCore,
                                       activity: Activity,
                                       result: PendingResult) {

    val uid = core.environmentInfo.get().uid

    val productDetailsParamsList = ProductDetailsParams.newBuilder().run {
        setProductDetails(product)

        if (product.productType == ProductType.SUBS) {
            // Only the first subscription offer is used. A null offer list throws
            // IllegalStateException with this message before any flow starts.
            val offer = checkNotNull(product.subscriptionOfferDetails?.first()) {
                "Offers for subscriptions are not availabe"
            }
            setOfferToken(offer.offerToken)
        }
        build()
    }

    val billingFlowParams = BillingFlowParams.newBuilder().run {
        setProductDetailsParamsList(listOf(productDetailsParamsList))

        // A uid that is null, blank or longer than 64 characters is left out, and the flow still
        // launches.
        if (uid != null && !uid.isBlank() && uid.length <= 64) {
            setObfuscatedAccountId(uid)
        }

        build()
    }

    val res = core.billingClient.get().launchBillingFlow(activity, billingFlowParams)
    when (res.responseCode) {
        BillingClient.BillingResponseCode.OK -> {
            result.continuation.resume(Unit)
        }

        else -> {
            result.abort(Exception("couldn't launch billing flow, " +
                    "responseCode: '${res.responseCode}', " +
                    "debugMessage: '${res.debugMessage}'"))

            core.analytics.sendDeveloperError("launchBillingFlow", res)
        }
    }
}
