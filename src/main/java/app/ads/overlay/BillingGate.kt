package app.ads.overlay

import app.billing.BillingManager

/** Holds the billing manager. */
class BillingGate(
    private val billing: BillingManager,
)
