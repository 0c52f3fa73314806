/*
 * Starts ad SDK setup. When the debug flag is on, it reports InitSuccess at once and returns.
 * Otherwise it reports ConsentApplier through onStatus, then initializes MobileDorsaTia on the IO
 * dispatcher.
 */
package ads.adx

import android.app.Activity
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import app.ads5.ConsentApplier
import ads.api.InitSuccess
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAdCoroutine(
    activity: Activity,
    onStatus: CallbackAction,
    onResult: ResumeHandler
) {
    if(Flags.debugEnabled) {
        onResult(InitSuccess)
        return
    }

    onStatus(ConsentApplier)

    withContext(Dispatchers.IO) {
       MobileDorsaTia.initialize(activity, onStatus, onResult)
    }
}
