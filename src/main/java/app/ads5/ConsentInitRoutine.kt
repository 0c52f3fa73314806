/*
 * Starts consent handling and SDK initialization, or skips both when the debug flag is on.
 */
package app.ads5

import android.app.Activity
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.InitSuccess
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun consentInit(
    activity: Activity,
    consentCallback: CallbackAction,
    fallbackCallback: ResumeHandler
) {
    // In debug mode InitSuccess goes straight to fallbackCallback and ConsentApplier is never
    // passed on; otherwise initialize runs on IO after the consent hand-off, and this call waits
    // for it.
    if (Flags.debugEnabled) {
        fallbackCallback.invoke(InitSuccess)
    } else {
        consentCallback.invoke(ConsentApplier)

        withContext(Dispatchers.IO) {
            MobileDorsaTia.initialize(
                activity,
                consentCallback,
                fallbackCallback
            )
        }
    }
}
