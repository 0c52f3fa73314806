package com.ixtenix.felis.billing.api

/**
 * Passes load as a reference, so the superclass decides when it runs.
 */
internal class FelisBillingInitProvider : qi.a_2(a_2.b::load)
