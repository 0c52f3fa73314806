/*
 * Declares the billing feature contract on top of Feature<Context>: connecting with an activity,
 * loading and querying products, purchasing, consuming and restoring, and tracking whether the
 * user is paid. Product and purchase outcomes arrive through ProductsListener and PurchaseListener
 * callbacks. Paid-status changes are pushed to OnPaidUserChangedListener registrations.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import feature.Feature

import purchases.ProductInfo
import purchases.PurchaseResult

interface Billing : Feature<Context> {
    val isAvailable: Boolean
    val isPurchaseInProgress: Boolean
    val isSubscriptionCenterAvailable: Boolean
    val isPaidUser: Boolean

    fun connect(activity: FragmentActivity)
    fun queryProducts(listener: ProductsListener)
    fun queryProductsAsync(listener: ProductsListener)
    fun loadProducts(products: List<InAppProduct>)
    /**
     * offerId defaults to null, so callers may omit it when buying a product without picking an
     * offer.
     */
    fun purchase(activity: Activity, product: InAppProduct, offerId: String? = null): Boolean
    fun consume(product: InAppProduct)
    fun restorePurchases(listener: PurchaseListener)
    fun queryPurchases(listener: PurchaseListener)
    fun addPaidUserListener(listener: OnPaidUserChangedListener)
    fun removePaidUserListener(listener: OnPaidUserChangedListener)
    fun openSubscriptionCenter(activity: Activity, productId: String? = null)
    fun handleIntent(intent: Intent)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    interface ProductsListener {
        fun onProductsLoaded(products: List<ProductInfo>)
    }

    interface PurchaseListener {
        fun onPurchaseResult(result: PurchaseResult)
    }

    interface OnPaidUserChangedListener {
        /**
         * Both methods have empty default bodies, so a listener overrides only the change it cares
         * about.
         */
        fun onAdsFreeUserChanged(value: Boolean) {}
        fun onPaidUserChanged(value: Boolean) {}
    }
}
