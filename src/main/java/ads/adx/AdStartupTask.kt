package ads.adx

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.InitSuccess
import android.app.Activity
import app.ads5.ConsentApplier
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the ad SDK startup step for an [Activity].
 *
 * In debug mode it reports [InitSuccess] right away. Otherwise it reports
 * [ConsentApplier] through the status callback and then runs [MobileDorsaTia]
 * on the IO dispatcher.
 *
 * @property activity Host [Activity] passed on to the initialization.
 * @property statusCallback Callback that receives the [CallbackAction] checkpoints.
 * @property errorCallback Callback that receives the initialization result.
 */
internal class AdStartupTask(
    private val activity: Activity,
    private val statusCallback: CallbackAction,
    private val errorCallback: ResumeHandler,
) {
    suspend operator fun invoke() {
        // In debug mode no consent checkpoint is sent and the SDK is never initialized. The caller
        // is resumed with InitSuccess at once.
        if (Flags.debugEnabled) {
            // Skip SDK init, directly resume the loading task
            errorCallback(InitSuccess)
            return
        }

        // The consent checkpoint is reported on the caller's dispatcher before the switch to IO.
        statusCallback(ConsentApplier)
        withContext(Dispatchers.IO) {
            MobileDorsaTia.initialize(activity, statusCallback, errorCallback)
        }
    }
}
