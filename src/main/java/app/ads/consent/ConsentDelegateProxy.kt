/*
 * Forwards setAdsEnabled to an InitListener that is built lazily on first call and then cached;
 * load does nothing.
 */
package app.ads.consent

import android.content.Context
import app.overlay.ServiceProvider

object ConsentDelegateProxy : InitListener {
    val delegateLazy = lazy(ServiceProvider(9))

    override fun setAdsEnabled(context: Context, enabled: Boolean) {
        val delegate = delegateLazy.value as InitListener
        delegate.setAdsEnabled(context, enabled)
    }

    override fun load(arg: Unit) {
    }
}
