package app.promo.news

import app.billing.PurchaseStateListener

/** Hides the news button once the user has paid: paid users get no news. */
internal class PurchaseChangeListener(private val owner: PromoNewsController) : PurchaseStateListener {
    override fun onPaidUserChanged(z: Boolean) {
        if (z) owner.updateTalbeVioButton(null)
    }
}
