package com.ixtenix.felis.billing.core.worker

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.billing.db.PurchaseState
import app.billing.db.VerificationState
import app.core.CoreComponents
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram

@RunWith(RobolectricTestRunner::class)
class VerificationBackgroundWorkerTest {
    @Test
    fun aPurchasesVerificationRunsOnceOnlineAndFindsItNotValid() {
        val app = RuntimeEnvironment.getApplication()
        // A device without the store's billing service: the billing client can't connect.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND")
        startProgram(launcherIntent())
        val product = InAppProductDetails("gold", InAppProductType.NonConsumable, true, "1,99 €", 1.99, null, null, "EUR")
        val purchase = Purchase(1, "gold", "order-1", "token-1", null, PurchaseState.BuyCompleted, VerificationState.Unverified,
            null, false, null, null)
        val id = VerificationBackgroundWorker.enqueueVerification(app, CoreComponents.get().jsonParser(), product, purchase, false)
        val work = { WorkManager.getInstance(app).getWorkInfoById(id).get()!! }
        assertEquals(WorkInfo.State.ENQUEUED, work().state)

        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        assertTrue(settleUntil { work().state.isFinished })
        // Not verified: the user stays unpaid.
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        assertEquals(false, work().outputData.getBoolean("purchaseValid", true))
    }
}
