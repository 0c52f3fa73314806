package ads.mediation

import android.app.Activity
import android.content.Context

/**
 * A network's interstitial ad object, loaded and shown through a FullscreenAdWrapper.
 */
interface InterstitialAdapter : Adapter2 {
    fun load(context: Context?, params: AdapterParameters, listener: AdLoadListener2)

    /** False when nothing was shown; failures reach the listener. */
    fun show(activity: Activity): Boolean

    fun reportsImpressionLevelRevenue(): Boolean = false
}
