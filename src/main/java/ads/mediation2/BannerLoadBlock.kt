/*
 * Picks the context for the MREC load, then hands off to the network adapter. When a response
 * exists, the context comes from AdUtils and may be null; a null context reports a
 * missing-activity load failure and stops. Otherwise the adapter receives this ad's listener
 * before loadAd is launched in the adapter's own scope.
 */
package ads.mediation2

import android.content.Context
import ads.mediation.AdapterParameters
import ads.mediation.LoadContext
import ads.util.AdUtils
import kotlinx.coroutines.launch
import network.mrec.MrecNetworkAdapter

/**
 * Loads a MREC ad through the mediation adapter.
 */
internal suspend fun BannerAd2.BannerLoadBlock(context: Context, params: AdapterParameters) {
    var ctx: Context? = context
    val headerBid = response
    val listener = listener
    if (headerBid != null) {
        val appContext = context.applicationContext ?: context
        ctx = with(AdUtils) { resolveLoadContext(headerBid, appContext) }
    }
    if (ctx == null) {
        (listener.target as BannerAd2).invokeAdLoadFailed(with(AdUtils) { missingActivityError() })
        return
    }
    val mrecAdapter = adapter as MrecNetworkAdapter
    mrecAdapter.logger.log("Mrec", "load()")
    mrecAdapter.listener = listener
    val loadContext = LoadContext(ctx, params.loadActivity)
    mrecAdapter.scope.launch {
        mrecAdapter.loadAd(loadContext, params)
    }
}
