/*
 * Start-up step launched by AdMobInterstitialAd.load: the debug flag short-circuits to
 * InitSuccess. Otherwise ConsentApplier goes to the state listener before
 * MobileDorsaTia.initialize runs.
 */
package ads.admob

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import app.ads5.ConsentApplier
import ads.api.InitSuccess

internal suspend fun loadInterstitial(
    activity: Activity,
    stateListener: CallbackAction,
    resultListener: ResumeHandler,
) {
    if (Flags.debugEnabled) {
        // Nothing to set up: report success straight away.
        resultListener.invoke(InitSuccess)
    } else {
        stateListener.invoke(ConsentApplier)
        // Moves initialization off the caller's thread; the coroutine resumes only after
        // initialize returns.
        withContext(Dispatchers.IO) {
            MobileDorsaTia.initialize(activity, stateListener, resultListener)
        }
    }
}
