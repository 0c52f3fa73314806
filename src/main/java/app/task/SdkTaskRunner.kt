/*
 * Runs one of several small tasks chosen by kind. These include refreshing Compose host views,
 * launching the background worker, and calling static SDK helpers. Kinds 0, 7, 9 and 15 do
 * nothing, and any unlisted kind falls through to InMobiSdk.b.
 */
package app.task

import android.os.Build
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
import owner.TaskOwner
import startup.FelisCore
import ui.ComposeHostView
import ui.HostViewTask
import worker.BackgroundWorkerImpl

/**
 * Runnable that performs one of several small SDK and UI tasks, selected by [kind].
 */
class SdkTaskRunner(val kind: Int) : Runnable {
    /**
     * The owner is not kept. Kind 15 is a no-op.
     */
    constructor(owner: TaskOwner) : this(15)

    override fun run() {
        when (kind) {
            // The datatransport receiver (served) posts its own no-op task; nothing is left here.
            0 -> Unit
            // The list is locked during the pass so it cannot change while being indexed, and its
            // size is read once.
            1 -> synchronized(ComposeHostView.hostViews) {
                val views = ComposeHostView.hostViews
                val content = views.content
                val size = views.size
                // Before API 30 the layout-bounds setting is re-read for every view.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    for (i in 0 until size) {
                        val view = content[i] as ComposeHostView
                        val showLayoutBounds = view.showLayoutBounds
                        view.showLayoutBounds = ComposeHostView.readLayoutBoundsSetting()
                        if (showLayoutBounds != view.showLayoutBounds) view.post(HostViewTask(view, 2))
                    }
                } else {
                    for (i in 0 until size) {
                        val view = content[i] as ComposeHostView
                        view.post(HostViewTask(view, 3))
                    }
                }
            }
            2 -> FunctionUtils.a()
            3 -> AnalyticsClient.a()
            4 -> {
                // FelisCore.component must be a CoreComponentImpl. execute is launched in the
                // worker's scope, so run returns without waiting for it.
                val worker = (FelisCore.component as CoreComponentImpl).backgroundWorkerProvider.get() as BackgroundWorkerImpl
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
            // Any error from the session manager is swallowed, so a failed resume or pause leaves
            // the caller unaffected.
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
            // when matches by value, so the branch order does not matter, and instances built with
            // the owner constructor land here.
            15 -> Unit
            else -> InMobiSdk.b()
        }
    }
}
