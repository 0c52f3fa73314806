/*
 * Confirms a purchase in the background. It rebuilds the store product from a product type ordinal
 * and an ad-removal flag in the input data. It then hands that product, the purchase and the
 * attempt count to the purchase processor's verifyPurchase. It returns null, so a success carries
 * empty output.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.billing.component.BillingComponent as BillingInstance
import app.billing.component.BillingComponentImpl as BillingInstanceImpl
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.database.Purchase
import app.billing.InAppProductImpl
import app.billing.worker.BillingException

class ConfirmationBackgroundWorker(context: Context, workerParams: WorkerParameters) : BackgroundWorker(context, workerParams) {

    companion object {}

    override fun getTag(): String = "ConfirmationBackgroundWorker"

    @Throws(BillingException::class)
    override suspend fun process(billingInstance: BillingInstance, purchase: Purchase): Data? {
        val storeProduct = try {
            val storeProductTypeOrdinal: Int = inputData.getInt("productType", -1)
            // If the key is absent the ordinal is -1, and getOrNull(-1) is null, so this throws.
            // The catch below rewraps it as BillingException, and the base worker turns that into
            // a failure.
            val storeProductType = InAppProductType.values().getOrNull(storeProductTypeOrdinal)
                ?: throw IllegalArgumentException("Invalid product type: '$storeProductTypeOrdinal'")
            // When the ad-removal flag is absent from the input, it defaults to true.
            InAppProductImpl(
                purchase.productId,
                storeProductType,
                inputData.getBoolean(
                    "productRemoveAds",
                    true,
                ),
            )
        } catch (e: IllegalArgumentException) {
            throw BillingException("Invalid input for ARG_PRODUCT_TYPE", e)
        }

        val purchaseProcessor = (billingInstance as BillingInstanceImpl).purchaseProcessor.get()
        purchaseProcessor.verifyPurchase(purchase, storeProduct, runAttemptCount)
        return null
    }
}
