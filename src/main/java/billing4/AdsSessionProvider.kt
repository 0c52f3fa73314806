/*
 * Fetches the ads session from the shared billing component, passes it to e_2.h, then returns that
 * same instance.
 */
package billing4

import di.BillingComponent
import di.ComponentHolder
import session.AdsSession

internal class AdsSessionProvider : Bn.c_2 {
    override fun get(): AdsSession {
        val component: BillingComponent = ComponentHolder.instance

        val adsSession = component.adsSessionProvider.get() as AdsSession
        com.google.ads.interactivemedia.v3.impl.e_2.h(adsSession)
        return adsSession
    }
}
