/*
 * Completes the owner's deferred with Unit on both success and error, so anything awaiting it
 * resumes either way.
 */
package app.talbevio

import app.billing.ProductsListener
import app.promo.news.PromoNewsController as TalbeVioPresenter

class TalbeVioCallback(private val owner: TalbeVioPresenter) : ProductsListener {
    public override fun onProductsReceived(products: List<*>?) {
        owner.deferred.complete(Unit)
    }

    public override fun onError(error: Throwable) {
        owner.deferred.complete(Unit)
    }
}
