package app.iap2

import androidx.fragment.app.FragmentActivity
import app.analytics.Analytics
import app.analytics2.AnalyticsEvent
import app.analytics3.TrackerEvent
import app.antiaddiction.AntiAddictionManager
import app.billing.BillingServiceLocator
import app.billing.EmptyPurchaseStatus
import app.billing.InAppProductImpl
import app.billing.ProductRejected
import app.billing.StoreInAppProductImpl
import app.engine.bridge.EngineListener
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import json.JsonParserImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreBillingBindingTest {
    private val sent = mutableListOf<String>()

    private val binding = Robolectric.buildActivity(FragmentActivity::class.java).create().get().let {
        StoreBillingBinding(
            it.lifecycle, it, CoroutineScope(Dispatchers.Unconfined), BillingServiceLocator,
            object : EngineListener {
                override fun sendMessage(objectName: String, methodName: String, data: String) {
                    sent += "$objectName.$methodName $data"
                }
            },
            object : Analytics {
                override fun enqueueEvent(event: AnalyticsEvent) {}
                override fun sendEvent(event: AnalyticsEvent?) {}
                override fun ensureLocked(key: String?): Boolean? = null
                override fun dispatchToExternalTrackers(event: TrackerEvent) {}
            },
            AntiAddictionManager, Dispatchers.Unconfined, JsonParserImpl(),
        )
    }

    @Test
    fun canceledPurchaseIsReportedToEngine() {
        val product = InAppProductImpl("gold", InAppProductType.Consumable, false)
        PurchaseEventHandler(binding, 0).onPurchaseFinished(ProductRejected(product, EmptyPurchaseStatus.EMPTY))

        assertEquals(listOf("NativeInterface._OnBuyFail {\"gold\":\"CANCELED\"}"), sent)
    }

    @Test
    fun loadedStoreProductsAreSentToEngine() {
        val product = StoreInAppProductImpl("gold", InAppProductType.Consumable, false, "1,99 €", 1.99, null, null, "EUR", null)
        ProductsLoadedListener(binding).onProductsReceived(listOf(product))

        assertEquals(
            listOf("NativeInterface._OnStoreDataLoad [{\"productId\":\"gold\",\"formattedPrice\":\"1,99 €\",\"price\":1.99," +
                "\"currencyId\":\"EUR\",\"isPending\":false}]"),
            sent,
        )
    }
}
