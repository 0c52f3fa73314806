package ads.factory

import ads2.AdConfig2
import ads2.BaseAdAdapter

/** Creates the ad adapter that an adapter configuration names, or null when none fits it. */
internal interface AdapterFactory {
    fun createAdapter(config: AdConfig2): BaseAdAdapter?
}
