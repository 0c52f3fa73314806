package com.ixtenix.felis.billing.core.database

import app.billing.db.PurchaseState
import app.billing.db.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

/**
 * One row of the purchases table, in its column order: id, pId, tId, t, p, prS, vS, vD, iP, c, pT.
 * An id of 0 lets the database assign one on insert.
 */
data class Purchase(
    val id: Long,
    val productId: String,
    val orderId: String?,
    val purchaseToken: String,
    val p: String?,
    val state: PurchaseState,
    val verificationState: VerificationState,
    val verificationData: PurchaseVerificationDataImpl?,
    val iP: Boolean,
    val c: String?,
    val pT: String?
)
