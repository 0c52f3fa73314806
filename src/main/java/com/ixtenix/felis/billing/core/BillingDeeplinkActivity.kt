package com.ixtenix.felis.billing.core

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.billing.BillingServiceLocator
import app.iap2.PurchaseEventHandler

/**
 * Buys the product of a native://offer deep link (extra "argProductId") and finishes once its
 * purchase result arrives; PurchaseEventHandler kind 1 handles the result.
 */
class BillingDeeplinkActivity : FragmentActivity() {
    val productId: String? get() = intent.getStringExtra("argProductId")

    private val handler = PurchaseEventHandler(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = productId
        BillingServiceLocator.addStateListener(handler)
        // Only a fresh start buys; a recreated activity waits for the running purchase.
        if (id == null || savedInstanceState == null && !BillingServiceLocator.purchase(this, id)) finish()
    }

    override fun onDestroy() {
        BillingServiceLocator.removeStateListener(handler)
        super.onDestroy()
    }
}
