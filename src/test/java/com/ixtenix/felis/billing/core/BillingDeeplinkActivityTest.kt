package com.ixtenix.felis.billing.core

import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingDeeplinkActivityTest {
    @Test
    fun offerLinkFinishesWhenNoBillingServiceTakesThePurchase() {
        val intent = Intent().putExtra("argProductId", "gold")
        val activity = Robolectric.buildActivity(BillingDeeplinkActivity::class.java, intent).create().get()

        assertTrue(activity.isFinishing)
    }
}
