package ads2

import ads.model.AdInfo

/** Receives the revenue that an ad adapter reports while its ad shows. */
internal interface AdShowCallback {
    fun onAdRevenue(adAdapter: AdAdapter, adInfo: AdInfo?, fromRefresh: Boolean)
}
