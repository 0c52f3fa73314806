package ads.show

import adapter.AdAdapter
import ads2.BaseAdAdapter
import android.app.Activity
import android.os.Build
import cache.ExpireReason
import com.cymevia.sdk.ads.internal.html_view.CutoutRestoreTask
import app.lifecycle.util.CallableExecutor
import app.lifecycle.util.MainThreadExecutor
import logging.logger
import app.telemetry.lifecycle.EventSink
import telemetrylog.logAdCacheDiscard
import telemetrylog.logAdCachePurge
import app.tree.TreeRegistry
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * A [ShowableAd] for fullscreen ads.
 *
 * Discard, expire and release each post a small task to the task executor
 * that does the adapter cleanup.
 *
 * @param adapter            The managed network adapter.
 * @param taskExecutor       Task runner the cleanup work is posted to.
 * @param lifecycleTelemetry Sink for lifecycle events.
 * @param restoreCutout      Whether the display cutout mode is handled; defaults to [CUTOUT_MODE_SUPPORTED].
 */
public class FullscreenShowableAd(
    private val adapter: AdAdapter,
    private val taskExecutor: CallableExecutor,
    private val lifecycleTelemetry: EventSink,
    private val restoreCutout: Boolean = CUTOUT_MODE_SUPPORTED,
) : ShowableAd {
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
    public var savedCutoutMode: Int? = null

    /**
     * Puts the saved cutout mode back on the saved activity. Does nothing when
     * no mode was saved; both saved values are cleared first.
     */
    internal fun restoreCutoutMode() {
        // Both saved values are cleared before anything is posted, so a second call finds no mode
        // and returns without posting another restore.
        val mode = savedCutoutMode ?: return
        savedCutoutMode = null
        // The activity is held weakly and may already have been collected; it is read once, then
        // the reference is dropped either way.
        val activity = activityRef?.get()
        activityRef = null
        if (activity == null) {
            logMessage("cutout: activity already gone, nothing to restore")
            return
        }
        (taskExecutor as MainThreadExecutor).post(CutoutRestoreTask(this, mode, activity))
    }

    /**
     * Discards the ad and posts the adapter cleanup to the task executor.
     */
    override fun discard(externalPrice: BigDecimal, ageMs: Long) {
        // The adapter must be a BaseAdAdapter and the executor a MainThreadExecutor, or these
        // casts throw before anything is logged or posted.
        logMessage("discard: adapter=${(adapter as BaseAdAdapter).adAdapterId}, externalPrice=$externalPrice, ageMs=$ageMs")
        logAdCacheDiscard(lifecycleTelemetry, adapter, externalPrice, ageMs)
        // Logging and telemetry run on the calling thread; only the adapter cleanup is deferred to
        // the executor.
        val runnable =
            FullscreenCallback(
                this,
                0,
            )
        (taskExecutor as MainThreadExecutor).post(runnable)
    }

    /**
     * The ad expired before being shown. Posts the adapter cleanup to the task executor.
     */
    override fun expire(ageMs: Long, reason: ExpireReason) {
        // The purge is reported right away with the caller's age and reason, before the cleanup
        // task runs.
        logMessage("expire: adapter=${(adapter as BaseAdAdapter).adAdapterId}, ageMs=$ageMs, reason=$reason")
        logAdCachePurge(lifecycleTelemetry, adapter, ageMs, reason)
        val runnable =
            FullscreenCallback(
                this,
                2,
            )
        (taskExecutor as MainThreadExecutor).post(runnable)
    }

    /**
     * Releases the ad and posts the adapter cleanup to the task executor.
     */
    override fun release() {
        // Release sends no telemetry, unlike discard and expire; it only logs and posts the
        // cleanup.
        logMessage("release: adapter=${(adapter as BaseAdAdapter).adAdapterId}")
        val runnable =
            FullscreenCallback(
                this,
                1,
            )
        (taskExecutor as MainThreadExecutor).post(
            runnable,
        )
    }

    public companion object {
        /**
         * True only from API 28 (P) up to API 34: SDK 28 or 34 gives true, SDK 27 or 35 gives
         * false. It is read once when the class loads.
         */
        public val CUTOUT_MODE_SUPPORTED: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                Build.VERSION.SDK_INT < 35
        public val CUTOUT_MODE_NEVER: Int = 2 // LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        /**
         * Every message goes to the "mediation" logger with a class prefix, so the lines can be
         * filtered together with ViewShowableAd.
         */
        private fun logMessage(message: String) {
            TreeRegistry.logger("mediation").info("[FullscreenShowableAd] $message")
        }
    }
}
