package ads.show

import ads2.AdAdapter
import ads2.BaseAdAdapter
import ads.error.SiriusError
import ads.error.ShowErrorCode
import android.app.Activity
import cache.ExpireReason
import callback.Callback
import ads.banner.BannerContainer
import adapter.dispatch.MultiTaskRunnable
import app.lifecycle.util.CallableExecutor
import app.lifecycle.util.MainThreadExecutor
import app.logging2.Logger2
import ads.model.AdListener2
import app.telemetry.lifecycle.EventSink
import app.util4.AppUtils.logAdCacheDiscard
import app.util4.AppUtils.logAdCachePurge
import app.util4.AppUtils.logAdRetrieved
import app.util4.AppUtils.logAdShowFailed
import java.math.BigDecimal

/**
 * ViewShowable for view ads. Each call posts its adapter work to executor, which must be a
 * MainThreadExecutor. adapter and lifecycleTelemetry are visible so AdCallbackRunnable can read
 * them.
 */
public class ViewShowableAd(
    public val adapter: AdAdapter,
    val executor: CallableExecutor,
    internal val lifecycleTelemetry: EventSink,
) : ViewShowable {
    /**
     * Reports the retrieval and posts the show work for [hostView] to the task executor.
     */
    public override fun show(
        activity: Activity,
        hostView: BannerContainer,
        adLifecycleListener: AdListener2?,
        action: Callback?,
    ) {
        // Retrieval is reported synchronously, before the show work is queued, so it is recorded
        // even if the posted task never runs.
        log("show: adapter=${(adapter as BaseAdAdapter).adAdapterId}")
        logAdRetrieved(lifecycleTelemetry, adapter)
        // The show itself happens later on the executor, not within this call.
        val runnable =
            MultiTaskRunnable(
                adLifecycleListener,
                this,
                hostView,
                activity,
                action, 16,
            )
        (executor as MainThreadExecutor).post(runnable)
    }

    /**
     * Discards the ad and posts the adapter cleanup to the task executor.
     */
    public override fun discard(externalPrice: BigDecimal, ageMs: Long) {
        log("discard: adapter=${(adapter as BaseAdAdapter).adAdapterId}, externalPrice=$externalPrice, ageMs=$ageMs")
        logAdCacheDiscard(lifecycleTelemetry, adapter, externalPrice, ageMs)
        // Type 0 makes AdCallbackRunnable only clean up the adapter.
        val runnable =
            AdCallbackRunnable(
                this,
                0,
            )
        (executor as MainThreadExecutor).post(runnable)
    }

    /**
     * The ad expired before being shown. Posts the adapter cleanup to the task executor.
     */
    public override fun expire(ageMs: Long, reason: ExpireReason) {
        log("expire: adapter=${(adapter as BaseAdAdapter).adAdapterId}, ageMs=$ageMs, reason=$reason")
        logAdCachePurge(lifecycleTelemetry, adapter, ageMs, reason)
        // Type 3 falls to the runnable's default branch: cleanup only. Type 2 would also report a
        // banner close.
        val runnable =
            AdCallbackRunnable(
                this,
                3,
            )
        (executor as MainThreadExecutor).post(runnable)
    }

    /**
     * Releases the ad and posts the adapter cleanup to the task executor.
     */
    public override fun release() {
        log("release: adapter=${(adapter as BaseAdAdapter).adAdapterId}")
        // Type 1 makes AdCallbackRunnable only clean up the adapter.
        val runnable =
            AdCallbackRunnable(
                this,
                1,
            )
        (executor as MainThreadExecutor).post(runnable)
    }

    /**
     * Reports a failed show to telemetry and [listener], then releases the ad.
     */
    public fun onShowFailed(
        listener: AdListener2,
        message: String,
        code: ShowErrorCode,
    ) {
        // Order: telemetry, then the listener, then release. createAdInfo is read before release
        // queues the cleanup.
        log("show failed: $message")
        logAdShowFailed(lifecycleTelemetry, adapter, message)
        listener.onAdShowFailed(
            (adapter as BaseAdAdapter).createAdInfo(),
            SiriusError(
                code,
                message,
            ),
        )
        // The release logs again and posts a type 1 cleanup; the listener is not called a second
        // time.
        release()
    }

    companion object {
        fun log(message: String) {
            Logger2.internalLogger("mediation").info(
                "[ViewShowableAd] $message",
            )
        }
    }
}
