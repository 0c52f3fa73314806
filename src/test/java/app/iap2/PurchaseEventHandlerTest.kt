package app.iap2

import android.content.Context
import app.billing.InAppProductImpl
import app.billing.OneTimeProduct
import app.billing.PurchaseImpl
import app.billing.PurchaseState
import app.billing2.PaidStateManager
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PurchaseEventHandlerTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("paid", Context.MODE_PRIVATE)
    private val handler = PurchaseEventHandler(PaidStateManager { prefs }, 2)
    private val removeAds = InAppProductImpl("noads", InAppProductType.NonConsumable, true)

    private fun purchase(restored: Boolean) =
        OneTimeProduct(removeAds, PurchaseImpl(PurchaseState.Purchased, null, true, false, restored, "t1", null))

    @Test
    fun onlyNewPurchasesMakeTheUserPaidAndAdsFree() {
        handler.onPurchaseFinished(purchase(restored = true))
        assertEquals(emptyMap<String, Any>(), prefs.all)

        handler.onPurchaseFinished(purchase(restored = false))
        assertEquals(
            mapOf("PaidUser.isAdsFree" to true, "PaidUser.isPaidUser" to true, "PaidUser.ignoreConfigUpdate" to true),
            prefs.all,
        )
    }
}
