/*
 * Passes BillingServiceLocator::init to the base FeatureInitProvider as its only constructor
 * argument.
 */
package com.ixtenix.felis.billing.api

import app.billing.BillingServiceLocator

internal class FelisBillingInitProvider : qi.FeatureInitProvider(BillingServiceLocator::init)
