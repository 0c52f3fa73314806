package app.billing.mapping

import app.billing.ManagedProduct
import app.billing.PurchaseInfo
import app.billing.StoreInAppProductImpl
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/** Turns loaded store details into the product that the app's listeners see. */
object ManagedProductMapper {
    fun toManagedProduct(details: InAppProductDetails, purchase: PurchaseInfo?): ManagedProduct = StoreInAppProductImpl(
        details.id, details.type, details.removeAds, details.formattedPrice, details.price,
        details.formattedIntroductoryPrice, details.introductoryPrice, details.currencyId, purchase
    )
}
