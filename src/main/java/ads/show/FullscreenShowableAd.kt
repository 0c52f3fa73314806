package ads.show

import ads2.AdAdapter
import ads2.BaseAdAdapter
import android.app.Activity
import android.os.Build
import android.view.WindowManager
import cache.ExpireReason
import com.cymevia.sdk.ads.internal.html_view.CutoutRestoreTask
import app.lifecycle.util.CallableExecutor
import app.lifecycle.util.MainThreadExecutor
import app.logging2.Logger2
import app.telemetry.lifecycle.EventSink
import app.util4.AppUtils.logAdCacheDiscard
import app.util4.AppUtils.logAdCachePurge
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * A [FullscreenShowable] for fullscreen ads.
 *
 * Discard, expire and release each post a small task to the task executor
 * that does the adapter cleanup.
 *
 * @param adapter               The managed network adapter.
 * @param executor              Task runner the cleanup work is posted to.
 * @param telemetry             Sink for lifecycle events.
 * @param cutoutOverrideEnabled Whether the display cutout mode is handled; defaults to [CUTOUT_MODE_SUPPORTED].
 */
public class FullscreenShowableAd(
    val adapter: AdAdapter,
    val executor: CallableExecutor,
    val telemetry: EventSink,
    val cutoutOverrideEnabled: Boolean = CUTOUT_MODE_SUPPORTED,
) : FullscreenShowable {
    /**
     * Activity whose display cutout mode has to be put back after the ad.
     * Cleared by [restoreCutoutMode].
     */
    @Volatile
    public var activityRef: WeakReference<Activity>? = null

    /**
     * The display cutout mode to put back on the activity in [activityRef].
     * Cleared by [restoreCutoutMode].
     */
    @Volatile
    public var publisherCutoutMode: Int? = null

    /**
     * Puts the saved cutout mode back on the saved activity. Does nothing when
     * no mode was saved; both saved values are cleared first.
     */
    internal fun restoreCutoutMode() {
        // Both saved values are cleared before anything is posted, so a second call finds no mode
        // and returns without posting another restore.
        val mode = publisherCutoutMode ?: return
        publisherCutoutMode = null
        // The activity is held weakly and may already have been collected; it is read once, then
        // the reference is dropped either way.
        val activity = activityRef?.get()
        activityRef = null
        if (activity == null) {
            log("cutout: activity already gone, nothing to restore")
            return
        }
        (executor as MainThreadExecutor).post(CutoutRestoreTask(this, mode, activity))
    }

    /**
     * Discards the ad and posts the adapter cleanup to the task executor.
     */
    override fun discard(externalPrice: BigDecimal, ageMs: Long) {
        // The adapter must be a BaseAdAdapter and the executor a MainThreadExecutor, or these
        // casts throw before anything is logged or posted.
        log("discard: adapter=${(adapter as BaseAdAdapter).adAdapterId}, externalPrice=$externalPrice, ageMs=$ageMs")
        logAdCacheDiscard(telemetry, adapter, externalPrice, ageMs)
        // Logging and telemetry run on the calling thread; only the adapter cleanup is deferred to
        // the executor.
        val runnable =
            FullscreenCallback(
                this,
                0,
            )
        (executor as MainThreadExecutor).post(runnable)
    }

    /**
     * The ad expired before being shown. Posts the adapter cleanup to the task executor.
     */
    override fun expire(ageMs: Long, reason: ExpireReason) {
        // The purge is reported right away with the caller's age and reason, before the cleanup
        // task runs.
        log("expire: adapter=${(adapter as BaseAdAdapter).adAdapterId}, ageMs=$ageMs, reason=$reason")
        logAdCachePurge(telemetry, adapter, ageMs, reason)
        val runnable =
            FullscreenCallback(
                this,
                2,
            )
        (executor as MainThreadExecutor).post(runnable)
    }

    /**
     * Releases the ad and posts the adapter cleanup to the task executor.
     */
    override fun release() {
        // Release sends no telemetry, unlike discard and expire; it only logs and posts the
        // cleanup.
        log("release: adapter=${(adapter as BaseAdAdapter).adAdapterId}")
        val runnable =
            FullscreenCallback(
                this,
                1,
            )
        (executor as MainThreadExecutor).post(
            runnable,
        )
    }

    public companion object {
        /**
         * True only from API 28 (P) up to API 34: SDK 28 or 34 gives true, SDK 27 or 35 gives
         * false. It is read once when the class loads.
         */
        public val CUTOUT_MODE_SUPPORTED: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM
        public val CUTOUT_MODE_NEVER: Int = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        /**
         * Every message goes to the "mediation" logger with a class prefix, so the lines can be
         * filtered together with ViewShowableAd.
         */
        fun log(message: String) {
            Logger2.internalLogger("mediation").info("[FullscreenShowableAd] $message")
        }
    }
}
