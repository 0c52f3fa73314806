package ads.mediation

import android.app.Activity
import android.content.Context

/**
 * A network's rewarded ad object, loaded and shown through an InterstitialAd2.
 */
interface RewardedAdapter : Adapter2 {
    fun load(context: Context?, params: AdapterParameters, listener: AdLoadCallback2)

    /** False when nothing was shown; failures reach the listener. */
    fun show(activity: Activity): Boolean

    fun reportsImpressionLevelRevenue(): Boolean = false
}
