package app.task

import androidx.compose.ui.node.Owner
import com.amazon.device.ads.DtbDeviceRegistration
import com.inmobi.media.E3_2
import com.inmobi.media.F5_2
import com.inmobi.media.Sk_2
import com.inmobi.media.Yk_2
import com.inmobi.media.ai_2
import com.inmobi.sdk.InMobiSdk
import com.smaato.sdk.core.util.fi.FunctionUtils
import com.smaato.sdk.nativead.model.NativeSomaAdRequest
import com.vungle.ads.internal.AnalyticsClient
import di.CoreComponentImpl
import io.bidmachine.AdRequest
import io.bidmachine.SessionManager
import kotlinx.coroutines.launch
import startup.FelisCore
import worker.BackgroundWorkerImpl

/**
 * Runnable that performs one of several small SDK and UI tasks, selected by [kind].
 */
class SdkTaskRunner(val kind: Int) : Runnable {
    /**
     * The owner is not stored; this always selects kind 15, whose branch does nothing.
     */
    internal constructor(owner: Owner) : this(15)

    override fun run() {
        when (kind) {
            // The datatransport receiver (served) posts its own no-op task; nothing is left here.
            0 -> Unit
            // Compose's own AndroidComposeView re-reads the layout-bounds setting and redraws its
            // views when that system property changes (it registers each view once attached).
            1 -> Unit
            2 -> FunctionUtils.a()
            3 -> AnalyticsClient.a()
            4 -> {
                val worker = (FelisCore.component as CoreComponentImpl).backgroundWorkerProvider.get() as BackgroundWorkerImpl
                // The worker runs in its own scope, so run() returns before execute() finishes.
                worker.scope.launch { worker.execute() }
            }
            5 -> NativeSomaAdRequest.b()
            6 -> NativeSomaAdRequest.a()
            7 -> Unit
            8 -> DtbDeviceRegistration.a()
            // AppLovin (served) runs this task inside its own SDK; it has no public entry for it.
            9 -> Unit
            10 -> AdRequest.j()
            11 -> AdRequest.e()
            // Any Throwable from get() or resume() is dropped, so this branch never throws.
            12 -> { try { SessionManager.get().resume() } catch (_: Throwable) {} }
            13 -> { try { SessionManager.get().pause() } catch (_: Throwable) {} }
            14 -> com.mbridge.msdk.config.component.common.util.d_2.d()
            16 -> E3_2.a()
            17 -> F5_2.F()
            18 -> F5_2.N()
            19 -> F5_2.P()
            20 -> F5_2.L()
            21 -> F5_2.J()
            22 -> F5_2.H()
            23 -> Sk_2.b()
            24 -> Yk_2.d()
            25 -> ai_2.c()
            // Kind 15 must stay listed here; without it the secondary constructor's tasks would
            // fall into else and call InMobiSdk.b().
            15 -> Unit
            else -> InMobiSdk.b()
        }
    }
}
