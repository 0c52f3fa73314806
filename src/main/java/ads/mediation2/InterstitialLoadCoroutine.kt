package ads.mediation2

import android.content.Context
import ads.mediation.AdapterParameters

/**
 * Coroutine that loads a fullscreen ad through the mediation infrastructure.
 */
internal suspend fun InterstitialAd2.InterstitialLoadCoroutine(context: Context, params: AdapterParameters) {
    val adapter2 = this
    val networkId = sdkId
    val netAdapter = adapter
    // The fullscreen load block runs only from load, after network initialization. An
    // initialization failure is reported on this ad as a load failure.
    MediationInitializer.initializeAndRun(
        adapterName = networkId,
        adapter = netAdapter,
        context = context,
        params = params,
        onFailure = { adapter2.invokeAdLoadFailed(it) },
        load = { InterstitialLoadBlock(context, params) },
    )
}
