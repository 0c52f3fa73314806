package com.ixtenix.felis.billing.api

import app.billing.BillingServiceLocator
import billing3.GoogleBillingCore
import com.ixtenix.felis.core.FelisInitProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FelisBillingInitProviderTest {

    @Test
    fun loadsThePlayBillingServiceAtProcessStartAndTheUserReadsAsUnpaid() {
        // In the manifest's order: the core component first, then billing.
        Robolectric.buildContentProvider(FelisInitProvider::class.java).create("com.ixtenix.felis.felisinitprovider")
        Robolectric.buildContentProvider(FelisBillingInitProvider::class.java).create("com.ixtenix.felis.felisbillinginitprovider")

        assertTrue(BillingServiceLocator.delegate is GoogleBillingCore)
        assertFalse(BillingServiceLocator.isPaidUser())
    }
}
