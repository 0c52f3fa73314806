package mapping

import app.billing.PurchaseImpl
import app.billing.StoreInAppProductImpl
import app.billing.db.PurchaseState.BuyCompleted
import app.billing.db.PurchaseState.ConfirmedByConsumer
import app.billing.db.PurchaseState.ConfirmedOnStore
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import app.billing.PurchaseState as ResultState

/** Turns a product's store details and its stored purchase into the types that purchase listeners take. */
object AdErrorMapper {
    fun toStoreProduct(details: InAppProductDetails, purchase: PurchaseImpl?) = StoreInAppProductImpl(
        details.id, details.type, details.removeAds, details.formattedPrice, details.price,
        details.formattedIntroductoryPrice, details.introductoryPrice, details.currencyId, purchase)

    /** Only a completed or confirmed purchase counts as purchased; an expired one stays pending. */
    fun toPurchaseImpl(purchase: Purchase): PurchaseImpl {
        val confirmed = purchase.state == ConfirmedByConsumer || purchase.state == ConfirmedOnStore
        return PurchaseImpl(
            if (confirmed || purchase.state == BuyCompleted) ResultState.Purchased else ResultState.Pending,
            purchase.verificationData, confirmed, purchase.iP,
            // A stored purchase that is reported here was just made, not restored.
            false, purchase.orderId ?: purchase.purchaseToken, purchase.pT)
    }
}
