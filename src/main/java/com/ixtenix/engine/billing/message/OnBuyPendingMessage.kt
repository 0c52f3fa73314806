package com.ixtenix.engine.billing.message

/** Sent to the engine as "_OnBuyPending". */
data class OnBuyPendingMessage(val productId: String)
