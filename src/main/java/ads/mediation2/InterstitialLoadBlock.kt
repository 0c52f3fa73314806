package ads.mediation2

import android.content.Context
import ads.mediation.AdapterParameters

/**
 * Loads the fullscreen ad through the network adapter; the adapter reports to this ad's listener.
 */
internal fun InterstitialAd2.InterstitialLoadBlock(context: Context, params: AdapterParameters) {
    adapter.load(context, params, listener)
}
