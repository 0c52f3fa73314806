/*
 * Turns each store product list from billing into engine messages. It builds one load message per
 * product, saves the list on the binding, then sends all messages as a single JSON array. All work
 * runs in the binding's single scope, and only the first delivery also replays existing purchases.
 */
package app.iap2

import app.billing.ManagedProduct
import app.billing.ProductsListener
import app.billing.PurchaseImpl
import app.billing.PurchaseState
import app.billing.StoreInAppProductImpl
import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import kotlinx.coroutines.launch
import com.squareup.moshi.Types

internal class ProductsLoadedListener(
    private val binding: StoreBillingBinding
) : ProductsListener {

    private var firstLoad = true

    override fun onProductsReceived(products: List<ManagedProduct>) {
        binding.singleScope.launch {
            val messages = products.map {
                val it = it as StoreInAppProductImpl
                OnStoreDataLoadMessage(
                    it.id,
                    it.formattedIntroductoryPrice,
                    it.introductoryPrice?.toFloat(),
                    it.formattedPrice,
                    it.price?.toFloat(),
                    it.currencyId,
                    (if (it.type == InAppProductType.Subscription) {
                        (it.purchase as PurchaseImpl?)?.state == PurchaseState.Purchased
                    } else {
                        // Only subscriptions set the subscribed flag; other types send null, while
                        // every type gets the pending flag.
                        null
                    }),
                    ((it.purchase as PurchaseImpl?)?.state == PurchaseState.Pending),
                )
            }

            binding.setStoreInAppProduct(products)

            val type = Types.newParameterizedType(List::class.java, OnStoreDataLoadMessage::class.java)
            binding.engineMessenger.sendMessage(
                "NativeInterface",
                "_OnStoreDataLoad",
                binding.jsonParser.toJson(type, messages)
            )
            // The flag is cleared before the replay, so later deliveries only refresh prices and
            // flags.
            if (firstLoad) {
                firstLoad = false
                binding.checkPurchasedProducts(products)
            }
        }
    }
}
