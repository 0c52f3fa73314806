/*
 * Wraps either a countdown view or a progress view behind the base ad-view lifecycle, chosen once
 * by the type passed in. Each lifecycle override branches on that same type: type 0 drives the
 * countdown's timer and its tick task, and type 1 forwards progress values. Timer-driven
 * countdowns start through startCountdown and are torn down by stop or release, which must cancel
 * the pending tick task so no callback fires after the view goes away.
 */
package navidad.adview

import adlog.AdLog
import admodel.AdModel
import adviews.BaseAdView
import app.core.AdsElement
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import io.bidmachine.z0
import media.MediaRepository
import threading.MainThreadHandler
import tracking.EventTracker
import usersupport.CallbackAdapter
import viewconfig.ViewConfig
import widgets.CountdownView
import widgets.ProgressView

class CountdownAdView(
    context: Context,
    assetsHolder: Any,
    repository: MediaRepository,
    adModel: AdModel?,
    adsElement: AdsElement?,
    eventTracker: EventTracker?,
    viewConfig: ViewConfig?,
    private val type: Int,
) : BaseAdView(context, assetsHolder, repository, adModel, adsElement, eventTracker, viewConfig) {

    /**
     * Type 1 builds a progress view; any other value builds a countdown view whose listener is a
     * CallbackAdapter wrapping this view.
     */
    private val view = when (type) {
        1 -> ProgressView(context)
        else -> CountdownView(context).also { countdown ->
            countdown.setListener(CallbackAdapter(this, 14))
        }
    }

    override fun startCountdown(timeToStart: String?) {
        when (type) {
            0 -> {
                // The string must be a whole number: "5" sets a duration of 5, while null, empty
                // or "5s" only logs and leaves the countdown untouched.
                val num = if (!TextUtils.isEmpty(timeToStart)) {
                    try {
                        timeToStart!!.toInt()
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                if (num == null) {
                    AdLog.log(null, "Can't obtain time to start")
                } else {
                    val duration = num.toLong()
                    val countdown = view as CountdownView
                    countdown.setDuration(duration)
                    // Clearing the finished flag, elapsed time and start timestamp before ticking
                    // makes a reused countdown start from zero rather than resume.
                    countdown.finished.set(false)
                    val timer = countdown.timer
                    timer.elapsed = 0L
                    timer.startedAt = SystemClock.elapsedRealtime()
                    countdown.startTicking()
                }
            }
            else -> {}
        }
    }

    /**
     * Only the progress view takes these values; the countdown keeps its own timer.
     */
    override fun updateProgress(current: Long, total: Long, fraction: Float) {
        when (type) {
            1 -> (view as ProgressView).updateProgress(current, total, fraction)
            else -> {}
        }
    }

    /**
     * The countdown resumes ticking without clearing its timer, then runs onReset; other types use
     * the base reset.
     */
    override fun reset() {
        when (type) {
            0 -> {
                (view as CountdownView).startTicking()
                onReset()
            }
            else -> super.reset()
        }
    }

    override fun stop() {
        when (type) {
            0 -> {
                // The base stop runs first, then the timer is halted and the pending tick task
                // cancelled both through z0.g and by removal from the main-thread handler.
                super.stop()
                val countdown = view as CountdownView
                countdown.timer.running = false
                val tickTask = countdown.tickTask
                if (tickTask != null) {
                    z0.g(tickTask, true)
                    MainThreadHandler.handler.removeCallbacks(tickTask)
                    // Nulling the task makes a later stop or release skip cancelling it again.
                    countdown.tickTask = null
                }
            }
            else -> super.stop()
        }
    }

    override fun getView(): View {
        return when (type) {
            0 -> view as CountdownView
            else -> view as ProgressView
        }
    }

    /**
     * Tears down the countdown like stop but skips the base stop, and also drops the listener so
     * it is no longer reachable from the view.
     */
    override fun release() {
        when (type) {
            0 -> {
                val countdown = view as CountdownView
                countdown.timer.running = false
                val tickTask = countdown.tickTask
                if (tickTask != null) {
                    z0.g(tickTask, true)
                    MainThreadHandler.handler.removeCallbacks(tickTask)
                    countdown.tickTask = null
                }
                countdown.listener = null
            }
            else -> {}
        }
    }

    /**
     * Both types report shown the same way.
     */
    override fun notifyShown() {
        when (type) {
            0 -> eventListener.onShown(this)
            else -> eventListener.onShown(this)
        }
    }
}
