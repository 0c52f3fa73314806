/*
 * Forwards ads-free changes from billing to the anti-addiction minor check, switching from the
 * binding's scope onto its main dispatcher first.
 */
package app.iap2

import app.billing.PurchaseStateListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StoreStateListener(
    private val binding: StoreBillingBinding
) : PurchaseStateListener {

    override fun onAdsFreeUserChanged(isAdsFree: Boolean) {
        binding.singleScope.launch {
            withContext(binding.mainDispatcher) {
                binding.antiAddiction.detectMinorUser(isAdsFree)
            }
        }
    }
}
