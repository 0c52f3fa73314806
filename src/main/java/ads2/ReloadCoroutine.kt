package ads2

import android.app.Activity
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.InitSuccess
import app.ads5.ConsentApplier
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When Flags.debugEnabled is set, this reports InitSuccess without initialising. Otherwise it passes
 * the consent status first and then runs MobileDorsaTia on IO.
 */
private suspend fun reloadCoroutine(
    activity: Activity,
    statusCallback: CallbackAction,
    eventCallback: ResumeHandler

) {
    if (Flags.debugEnabled) {
        eventCallback(InitSuccess)
    } else {
        statusCallback(ConsentApplier.instance)
        withContext(Dispatchers.IO) {
            MobileDorsaTia.initialize(activity, statusCallback, eventCallback)
        }
    }
}
