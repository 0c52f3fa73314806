package details

import app.billing.BillingProductMapper
import app.billing.InAppProduct
import com.android.billingclient.api.ProductDetails
import com.ixtenix.felis.billing.core.domain.SdkProductDetails

/** Maps the queried details to SdkProductDetails, taking each one's type from the products asked for. */
internal fun List<ProductDetails>.transferStatesAndGold(products: List<InAppProduct>): List<SdkProductDetails> =
    BillingProductMapper.toSdkProductDetails(this, products)
