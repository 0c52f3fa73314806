package ads.mediation2

import android.content.Context
import ads.mediation.AdapterParameters

/**
 * Coroutine that loads the MREC ad through the mediation infrastructure.
 */
internal suspend fun BannerAd2.BannerLoadCoroutine(context: Context, params: AdapterParameters) {
    val adapter2 = this
    val networkId = sdkId
    val netAdapter = adapter
    // The banner load runs only from load, after network initialization. An initialization
    // failure is reported as a load failure on this ad instead.
    MediationInitializer.initializeAndRun(
        adapterName = networkId,
        adapter = netAdapter,
        context = context,
        params = params,
        onFailure = { adapter2.invokeAdLoadFailed(it) },
        load = { BannerLoadBlock(context, params) },
    )
}
