/*
 * Bundles many unrelated small jobs into one Runnable. The kind number fixed at construction picks
 * which private routine run() calls, and target holds the object that routine casts and works on.
 * Most routines are one-shot UI or SDK callbacks posted to a handler or executor. A few repeat:
 * the visibility poller reposts itself, the reference-queue drainer blocks in a loop, and the work
 * runner keeps taking tasks. The batch routines work together: kind 23 starts one SendEventTask
 * per eligible event, and kind 22 expects a SendEventTask whose dispatcher has a batcher target,
 * so it can drop the event and release the shared semaphore that kind 23 waits on.
 */
package app.tasks3

import actionbar.ToolbarMenuBar
import analytics.AdRevenueBatcher
import analytics.AdRevenueSendTask
import analytics.ApiEvent
import analytics.BaseApi
import analytics.ConfigManager
import analytics.CustomEvent
import analytics.EventParams
import analytics.EventStore
import analytics.EventUploader
import analytics.SdkConfig
import analytics.SdkCore
import analytics.Utils
import androidx.appcompat.widget.ActionBarContextView
import androidx.leanback.widget.E_2
import androidx.leanback.widget.GridLayoutManager
import androidx.leanback.widget.SearchBar
import androidx.leanback.widget.SearchEditText
import androidx.lifecycle.Q_2
import androidx.viewpager.widget.j_2
import app.receiver.ValueConverter
import app.tasks2.BitmapTask
import app.tasks2.DeferredTask
import app.tasks2.MediaRetryTask
import app.tasks2.PairedTask
import app.tasks2.SendEventTask
import app.tasks2.StoredFileQueue
import attach.AnimatorAttachListener
import callbacks.ActionConsumer
import campaign.ButtonStyle
import com.bugsnag.android.R0_2
import com.bugsnag.android.S0_2
import com.bugsnag.android.V0_2
import com.bugsnag.android.W0_2
import com.bugsnag.android.d_2
import com.bugsnag.android.o_2
import com.bugsnag.android.w_2
import com.bumptech.glide.h_2
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler
import compat.ColorCompat
import constraints.ConstraintParams
import drawables.ToggleDrawable
import errors.RequestErrors
import hooks.SdkHolder
import io.bidmachine.AdRequest
import io.bidmachine.C0_2
import io.bidmachine.D0_2
import io.bidmachine.TrackEventType
import io.bidmachine.n0_2
import jobs.SelfRunningJob
import loaders.LoaderClient
import mediation.ImpressionForwarder
import mediation.ImpressionRelay
import menus.MenuContainer
import promo.PromoImagePresenter
import references.ResourceReference
import requests.PendingCustomEvent
import resources.ActiveResourceCache
import search.SearchBarListener
import themes.ThemeWrapper
import util.LogUtil
import util.ThreadUtil
import vectors.VectorImage
import visibility.ViewVisibilityTracker
import workers.TaskLogger
import workers.WorkRunner
import workers.WorkTask
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.AbstractMap
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.json.JSONException
import org.json.JSONObject

/**
 * kind and target are fixed at construction, and each routine casts target to the type its kind
 * expects, so a mismatched pair fails with ClassCastException only when run() executes.
 */
class RunnableDispatcher : Runnable {
    /**
     * Selects the routine in run(); any value outside 0..28, negatives included, falls through to
     * run29.
     */
    @JvmField
    val kind: Int
    /**
     * The receiver for the selected routine; for kind 19 it is a WeakReference wrapping the ad
     * manager rather than the manager itself.
     */
    @JvmField
    val target: Any

    /**
     * Nothing checks that kind and target belong together; the caller must pair them.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Holds the ad manager weakly so a pending kind-19 run does not keep it reachable; if it has
     * been collected by then, run19 does nothing.
     */
    constructor(adManager: D0_2) {
        this.kind = 19
        this.target = WeakReference(adManager)
    }

    override fun run() {
        when (kind) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            6 -> run6()
            7 -> run7()
            8 -> run8()
            9 -> run9()
            10 -> run10()
            11 -> run11()
            12 -> run12()
            13 -> run13()
            14 -> run14()
            15 -> run15()
            16 -> run16()
            17 -> run17()
            18 -> run18()
            19 -> run19()
            20 -> run20()
            21 -> run21()
            22 -> run22()
            23 -> run23()
            24 -> run24()
            25 -> run25()
            26 -> run26()
            27 -> run27()
            28 -> run28()
            else -> run29()
        }
    }

    /**
     * Reapplies the fixed system UI visibility value to the decor view only while the helper's
     * immersive flag is set; otherwise the view is left alone.
     */
    private fun run0() {
        val helper = target as ImmersiveModeHelper
        if (helper.immersive) {
            helper.decorView.systemUiVisibility = 5638
        }
    }

    // Drains the reference queue until the thread is interrupted, then re-flags it and returns.
    private fun run1() {
        val cache = target as ActiveResourceCache
        while (true) {
            try {
                while (true) {
                    // ReferenceQueue.remove() blocks until a reference is enqueued, so the thread
                    // sleeps between cleanups; each dequeued entry is cast to ResourceReference
                    // and given to the cache.
                    cache.cleanupReference((cache.referenceQueue as ReferenceQueue<*>).remove() as ResourceReference)
                }
            } catch (e: InterruptedException) {
                // Throwing InterruptedException cleared the interrupt status, so it is set again
                // here and callers up the stack can still see it.
                Thread.currentThread().interrupt()
                return
            }
        }
    }

    /**
     * run2 and run3 both report an impression through the adapter callback; they differ only in
     * the wrapper type that holds the callback.
     */
    private fun run2() { (target as ImpressionForwarder).adCallback.reportAdImpression() }

    private fun run3() { (target as ImpressionRelay).adCallback.reportAdImpression() }

    private fun run4() { (target as GridLayoutManager).requestLayout() }

    private fun run5() {
        val searchBar = (target as E_2).a
        searchBar.j = true
        searchBar.b.requestFocus()
    }

    private fun run6() {
        val listener = (target as SearchEditText).h
        if (listener != null) {
            (listener as SearchBarListener).owner as SearchBar
        }
    }

    private fun run7() {
        val liveData = target as Q_2
        // The pending value is read and the field reset to Q_2.k_2 in one block under the a_5
        // lock; l is then called with the taken value after the lock is released.
        val pending = synchronized(liveData.a_5) {
            val value = liveData.f
            liveData.f = Q_2.k_2
            value
        }
        liveData.l(pending)
    }

    private fun run8() {
        val pager = target as j_2
        pager.setScrollState(0)
        pager.populate()
    }

    private fun run9() {
        // The action read from actionRef may be null; it is passed to onNotNull together with an
        // ActionConsumer of kind 5 bound to this dispatcher.
        Objects.onNotNull((target as RepeatableActionScheduler).actionRef.get() as Runnable?, ActionConsumer(this, 5))
    }

    // Reports the view as visible once at least 49% of it is on screen, then polls again.
    private fun run10() {
        val tracker = target as ViewVisibilityTracker
        val view = tracker.view
        val context = view.context
        var visible = false
        // A view that is not shown, or whose context is not an Activity, is reported as not
        // visible without any measuring.
        if (view.isShown && context is Activity) {
            val windowManager = context.windowManager
            if (windowManager != null) {
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // Screen bounds start at 0,0 and use the display size, matching the global
                // coordinates that getGlobalVisibleRect fills in.
                val screen = Rect(0, 0, size.x, size.y)
                val visibleRect = Rect()
                view.getGlobalVisibleRect(visibleRect, Point())
                // intersect() clips visibleRect to the screen and returns false when they do not
                // overlap, which leaves visible false.
                if (visibleRect.intersect(screen)) {
                    val visibleHeight = visibleRect.bottom - visibleRect.top
                    val visibleArea = (visibleRect.right - visibleRect.left) * visibleHeight
                    val width = view.width
                    // Example: a 200x100 view with a 200x50 visible part gives 10000 against
                    // 200*100*0.49 = 9800, so it counts as visible; a 200x49 part gives exactly
                    // 9800 and still passes because the test is >=.
                    visible = visibleArea >= view.height * width * 0.49f
                }
            }
        }
        val last = tracker.lastVisible
        // The callback fires on the first poll, when lastVisible is still null, and after that
        // only when the result changes, not on every tick.
        if (last == null || visible != last) {
            tracker.onVisibilityChanged(visible)
            tracker.lastVisible = visible
        }
        tracker.lastVisible = visible
        // Posts this same dispatcher again after 500 ms; nothing in this routine stops the
        // polling.
        tracker.handler.postDelayed(this, 500L)
    }

    private fun run11() {
        val client = target as o_2
        client.r.t()
        val receiver = client.p
        // Registration is skipped when the action map is empty; otherwise every key becomes an
        // action in a single filter.
        if (!receiver.c.isEmpty()) {
            val filter = IntentFilter()
            for (action in receiver.c.keys) {
                filter.addAction(action)
            }
            w_2.b(client.i, receiver, filter, client.q)
        }
    }

    private fun run12() {
        val tracker = target as W0_2
        val storeProvider = tracker.f
        // Handles each stored session file in turn; after the delivery attempt the file is
        // deleted, released or left, depending on the returned status.
        for (file in (storeProvider.get() as V0_2).d()) {
            val logger = tracker.i
            logger.d("SessionTracker#flushStoredSession() - attempting delivery")
            val client = tracker.e
            val payload = R0_2(file, client.v, logger, tracker.c.a)
            // App and device details are attached only when b() returns true for the payload.
            if (payload.b()) {
                val appCollector = client.k
                val config = appCollector.b
                payload.g = d_2(
                    appCollector.h, appCollector.f, appCollector.k, appCollector.l, null,
                    config.buildUuid, config.appType, config.versionCode
                )
                payload.h = client.j.a()
            }
            val status = tracker.a(payload)
            val store: StoredFileQueue = storeProvider.get() as V0_2
            // Ordinal 0 deletes the file after a send, 1 keeps it for a retry unless it is too
            // old, and 2 deletes it as invalid; any other ordinal leaves the file untouched
            // because the when has no else.
            when (status.ordinal) {
                0 -> {
                    store.deleteFiles(Collections.singletonList(file))
                    logger.d("Sent 1 new session to Bugsnag")
                }
                1 -> {
                    val cutoff = Calendar.getInstance()
                    // Example: run at noon, the cutoff is noon 60 calendar days earlier; a file
                    // whose S0_2.a time falls before that is deleted instead of being kept for
                    // retry.
                    cutoff.add(Calendar.DATE, -60)
                    if (S0_2.a(file) < cutoff.timeInMillis) {
                        val createdAt = S0_2.a(file)
                        logger.f("Discarding historical session (from {" + Date(createdAt) + "}) after failed delivery")
                        store.deleteFiles(Collections.singletonList(file))
                    } else {
                        store.releaseFiles(Collections.singletonList(file))
                        logger.f("Leaving session payload for future delivery")
                    }
                }
                2 -> {
                    logger.f("Deleting invalid session tracking payload")
                    store.deleteFiles(Collections.singletonList(file))
                }
            }
        }
    }

    private fun run13() {
        val manager = target as h_2
        manager.c.i(manager)
    }

    /**
     * Removes the child views and current media view API, creates a fresh API through the dynamic
     * loader for the saved context, attaches it, and only then initializes it with the stored
     * constructor parameters.
     */
    private fun run14() { val m = target as MediaView; m.removeAllViews(); m.mAdComponentViewApi = null; m.mMediaViewApi = DynamicLoaderFactory.makeLoader(m.mConstructorParams.context).createMediaViewApi(); m.attachAdComponentViewApi(m.mMediaViewApi); m.mMediaViewApi.initialize(m.mConstructorParams, m) }

    private fun run15() { SelfRunningJob.execute(target as SelfRunningJob) }

    private fun run16() {
        val task = target as DeferredTask
        // The ImageView is held through a WeakReference and may be gone; the drawable is set only
        // when both view and drawable exist, and any other case writes one log line.
        val view = (task.imageViewRef as WeakReference<*>).get() as ImageView?
        val converter = task.converter as ValueConverter
        if (view != null) {
            val drawable = task.drawable as BitmapDrawable?
            if (drawable != null) {
                view.setImageDrawable(drawable)
                return
            }
        }
        LogUtil.log("Target ImageView or Bitmap is invalid")
    }

    private fun run17() {
        val task = target as BitmapTask
        val presenter = task.presenter as PromoImagePresenter
        // Only the first bitmap is used; a null there sends the view to onBitmapMissing and skips
        // every display step below.
        val bitmap = presenter.bitmaps[0]
        if (bitmap != null) {
            // Panoramic scaling applies only to full images, never to thumbnails.
            if (!task.isThumbnail && presenter.panoramic) {
                val imageView = task.imageView as ImageView
                imageView.tag = "panoramic"
                // Clipping is turned off on the container so the scaled image, which is wider than
                // the view, is not cut to the container bounds.
                presenter.container.clipChildren = false
                val height = imageView.height
                val width = imageView.width
                // Example: a 2000x500 bitmap in a 300x400 view scales to width 400*4 = 1600 at
                // height 400, and panOffset becomes |1600-300|/2 = 650.
                val scaledWidth = (height * (bitmap.width.toFloat() / bitmap.height)).toInt()
                presenter.panOffset = Math.abs(scaledWidth - width) / 2.0f
                try {
                    presenter.displayBitmap(Bitmap.createScaledBitmap(bitmap, scaledWidth, height, true), imageView)
                } catch (e: Throwable) {
                    // a failed scale leaves the image as it is
                }
            } else {
                presenter.displayBitmap(bitmap, task.imageView as ImageView)
            }
            if (!task.isThumbnail) {
                val mediaPresenter = task.presenter as PromoImagePresenter
                val media = mediaPresenter.adData.media
                if (media != null) {
                    val imageView = mediaPresenter.imageView
                    val handler = Handler(Looper.getMainLooper())
                    // Media that is not ready is retried after 500 ms by a MediaRetryTask on the
                    // main looper; media that is ready is bound at once.
                    if (!media.ready) {
                        handler.postDelayed(MediaRetryTask(4, mediaPresenter, media, handler, imageView, true), 500L)
                    } else {
                        mediaPresenter.bindMedia(imageView, media, true)
                    }
                }
                val buttonPresenter = task.presenter as PromoImagePresenter
                // Button styling runs only for presenters that are not panoramic.
                if (!buttonPresenter.panoramic) {
                    val adData = buttonPresenter.adData
                    // The default color stays for ordinal 6 and for the else branch; every other
                    // listed ordinal sets its own style and color pair, and ordinal 17 sets
                    // styleRes to -1.
                    var colorRes = 2131099739
                    val styleRes: Int
                    when (adData.creative.buttonStyle.ordinal) {
                        0 -> { styleRes = 2132149755; colorRes = 2131099740 }
                        1 -> { styleRes = 2132148722; colorRes = 2131099736 }
                        2 -> { styleRes = 2132148588; colorRes = 2131099733 }
                        3 -> { styleRes = 2132148754; colorRes = 2131099738 }
                        4 -> { styleRes = 2132148587; colorRes = 2131099732 }
                        6 -> styleRes = 2132148726
                        7 -> { styleRes = 2132148802; colorRes = 2131100774 }
                        8 -> { styleRes = 2132148527; colorRes = 2131100774 }
                        9 -> { styleRes = 2132148801; colorRes = 2131100774 }
                        10 -> { styleRes = 2132148721; colorRes = 2131100774 }
                        11 -> { styleRes = 2132148589; colorRes = 2131099734 }
                        12 -> { styleRes = 2132148523; colorRes = 2131099729 }
                        13 -> { styleRes = 2132148531; colorRes = 2131099730 }
                        14 -> { styleRes = 2132148535; colorRes = 2131099731 }
                        15 -> { styleRes = 2132148237; colorRes = 2131100774 }
                        16 -> { styleRes = 2132148720; colorRes = 2131099735 }
                        17 -> { colorRes = 2131099737; styleRes = -1 }
                        else -> styleRes = 2132148803
                    }
                    val creative = adData.creative
                    val buttonText = creative.buttonText
                    val context = buttonPresenter.context
                    val themedContext = ThemeWrapper(context, styleRes)
                    // Text, color and vector background are applied only with a real style and
                    // non-empty text; otherwise the background is cleared, and visibility is still
                    // decided below.
                    if (styleRes != -1 && buttonText != null && !buttonText.isEmpty()) {
                        buttonPresenter.ctaButton.text = buttonText
                        if (context != null) {
                            buttonPresenter.ctaButton.setTextColor(ColorCompat.getColor(context, colorRes))
                            val background = VectorImage.create(context.resources, 2131231105, themedContext.theme)
                            buttonPresenter.ctaButton.background = background
                        }
                    } else {
                        buttonPresenter.ctaButton.background = null
                    }
                    // The button is made VISIBLE unless its style is NO_BUTTON, then set
                    // INVISIBLE, which keeps its layout space, when the secondary media hides it;
                    // the later check wins.
                    if (creative.buttonStyle != ButtonStyle.NO_BUTTON) {
                        buttonPresenter.ctaButton.visibility = 0
                    }
                    val secondaryMedia = adData.secondaryMedia
                    if (secondaryMedia != null && secondaryMedia.hidesButton()) {
                        buttonPresenter.ctaButton.visibility = 4
                    }
                    val scale = buttonPresenter.buttonScale
                    // Example: with buttonScale 0.8 the button is drawn at 80% and a 50 px bottom
                    // margin becomes 40; at exactly 1.0 size and margin stay as they are.
                    if (scale != 1.0f) {
                        buttonPresenter.ctaButton.scaleX = scale
                        buttonPresenter.ctaButton.scaleY = buttonPresenter.buttonScale
                        val layoutParams: ViewGroup.MarginLayoutParams = buttonPresenter.ctaButton.layoutParams as ConstraintParams
                        layoutParams.bottomMargin = (layoutParams.bottomMargin * buttonPresenter.buttonScale).toInt()
                        buttonPresenter.ctaButton.layoutParams = layoutParams
                    }
                    // Endless pulse of the call-to-action button.
                    val button: View = buttonPresenter.ctaButton
                    val scaleX = button.scaleX
                    val scaleY = button.scaleY
                    val set = AnimatorSet()
                    // Each axis grows to 1.15 times its current scale and back over 1.5 s and
                    // repeats endlessly; starting from the already scaled values keeps the pulse
                    // relative to buttonScale.
                    val animator = ObjectAnimator.ofFloat(button, "scaleX", scaleX, scaleX * 1.15f, scaleX)
                    animator.repeatCount = -1
                    animator.duration = 1500L
                    val animator2 = ObjectAnimator.ofFloat(button, "scaleY", scaleY, 1.15f * scaleY, scaleY)
                    animator2.repeatCount = -1
                    animator2.duration = 1500L
                    set.playTogether(animator, animator2)
                    set.startDelay = 400L
                    val animatedButton = buttonPresenter.ctaButton
                    // The animation starts through an attach listener, and the listener is called
                    // directly when the button is already attached, since no attach event would
                    // arrive then.
                    val attachListener = AnimatorAttachListener(set, 5)
                    animatedButton.addOnAttachStateChangeListener(attachListener)
                    if (animatedButton.isAttachedToWindow) {
                        attachListener.onViewAttachedToWindow(animatedButton)
                    }
                }
            }
            if (!task.isThumbnail) {
                val loadPresenter = task.presenter as PromoImagePresenter
                // With postOnLoad set, a PairedTask of kind 18 is posted to the main looper
                // instead of running right away.
                if (loadPresenter.postOnLoad) {
                    Handler(Looper.getMainLooper()).post(PairedTask(18, loadPresenter, loadPresenter))
                }
            }
            // onImageShown runs last, after the display, media and button steps, and only for full
            // images.
            if (!task.isThumbnail) {
                (task.presenter as PromoImagePresenter).onImageShown()
            }
        } else {
            presenter.onBitmapMissing(task.imageView as ImageView, task.isThumbnail)
        }
    }

    private fun run18() {
        val adRequest = target as AdRequest
        val response = n0_2.a().e(adRequest.adRequestParameters)
        // A null response counts as an empty-response failure and also cancels the request; any
        // response goes to the success path.
        if (response != null) {
            adRequest.processApiRequestSuccess(response)
        } else {
            adRequest.processApiRequestFail(RequestErrors.emptyResponse, false)
            adRequest.cancel()
        }
    }

    private fun run19() {
        val adManager = (target as WeakReference<*>).get() as D0_2?
        if (adManager != null) {
            // The init-loading event is started before the C0_2 work is handed to ThreadUtil.
            adManager.c.eventStart(TrackEventType.InitLoading, null)
            ThreadUtil.execute(C0_2(adManager))
        }
    }

    private fun run20() {
        val bar = target as ToolbarMenuBar
        val callback = bar.windowCallback
        val menu = bar.obtainMenu()
        val container = if (menu is MenuContainer) menu else null
        // Item updates stay paused while the menu is rebuilt, and the finally block resumes them
        // even if a callback throws.
        container?.stopItemUpdates()
        try {
            menu.clear()
            // If either callback returns false, the menu is cleared again so no partly built items
            // remain; onPreparePanel is not called at all when onCreatePanelMenu returns false.
            if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                menu.clear()
            }
        } finally {
            container?.startItemUpdates()
        }
    }

    private fun run21() = internalFlushQueue()

    private fun run22() = internalDeleteEvent()

    private fun run23() = internalSendEvents()

    private fun run24() { ((target as SdkHolder).core as SdkCore).eventQueue.flush() }

    private fun run25() {
        val request = target as PendingCustomEvent
        // The event time is stored relative to session start, in seconds, under the t parameter
        // below.
        val timestamp = request.timestamp
        val event = CustomEvent(timestamp)
        val core = SdkCore.instance
        val sessionStart = core.session.startTime
        val params = EventParams()
        params.addParam("n", request.name as String)
        var attributes = request.attributes as String?
        try {
            // The attributes always end up with an is_revenue_event key: empty input becomes an
            // object holding only false, and an object without a true value gets false written in.
            if (Utils.isEmpty(attributes)) {
                attributes = JSONObject().put("is_revenue_event", false).toString()
            } else {
                val json = JSONObject(attributes)
                if (!json.optBoolean("is_revenue_event", false)) {
                    attributes = json.put("is_revenue_event", false).toString()
                }
            }
            params.addParam("e", attributes)
        } catch (e: JSONException) {
            CustomEvent.LOG.error("Error in JSON serialization", e)
        }
        // Example: timestamp 1,500,250 ms and session start 1,500,000 ms give t = 250 * 0.001 =
        // 0.25.
        params.addParam("t", ((timestamp - sessionStart) * 0.001).toString())
        params.addParam("s", sessionStart.toString())
        // The session sequence is incremented before it is used, so a session at 0 gives its next
        // event seq 1.
        params.addParam("seq", (++core.session.sequence).toString())
        params.addParam("a", core.config.appKey)
        params.addDeviceParams(core, false)
        params.addParam("av", core.deviceInfo.appVersion)
        params.addParam("sdk", core.deviceInfo.sdkVersion)
        params.addParam("custom_user_id", core.deviceInfo.customUserId)
        event.putAll(params)
        // Ad-revenue events take the batcher path only when a batcher instance exists; all other
        // events go straight to the event queue.
        if (event.isAdmonEvent() && AdRevenueBatcher.getInstance() != null) {
            val batcher = AdRevenueBatcher.getInstance()
            val config = ConfigManager.getInstance().config
            // When no config has been loaded yet, the SdkConfig defaults decide both flags.
            val batchingEnabled = if (config != null) config.isBatchingEnabled() else SdkConfig.defaults().isBatchingEnabled()
            val trackingConfig = ConfigManager.getInstance().config
            val trackingEnabled = if (trackingConfig != null) trackingConfig.isTrackingEnabled() else SdkConfig.defaults().isTrackingEnabled()
            val log = AdRevenueBatcher.LOG
            // With batching and tracking both on, the event is also added to the queue as an
            // ApiEvent parsed back from its own JSON; a failure there is only logged.
            if (batchingEnabled && trackingEnabled && event.isAdmonEvent()) {
                try {
                    val apiEvent = ApiEvent.fromJson(event.toJsonAsString())
                    SdkCore.instance.eventQueue.add(apiEvent)
                } catch (e: IOException) {
                    log.error("IOExceptionException", e)
                } catch (e: Throwable) {
                    log.error("Throwable", e)
                }
            }
            try {
                // A fresh single-thread executor runs the send task and is shut down at once;
                // shutdown lets the already submitted task finish while refusing new work.
                val sendExecutor = Executors.newSingleThreadExecutor()
                sendExecutor.execute(AdRevenueSendTask(batcher, event, batchingEnabled, trackingEnabled))
                sendExecutor.shutdown()
            } catch (e: Throwable) {
                log.error(Utils.describe(e))
            }
        } else {
            SdkCore.instance.eventQueue.add(event)
        }
    }

    private fun run26() {
        val drawable = target as ToggleDrawable
        drawable.applyState(true)
        drawable.invalidateSelf()
    }

    private fun run27() = internalRunTasks()

    private fun run28() { (target as LoaderClient).onLoaderReleased() }

    private fun run29() { (target as ActionBarContextView).d?.showOverflow() }

    /**
     * Sends at most the head event of the upload queue per call and removes it only after
     * makeRequest reports success; sendNext then continues with the next one, so events go out one
     * at a time in queue order.
     */
    private fun internalFlushQueue() {
        if (!SdkCore.instance.initialized) {
            EventUploader.LOG.debug("Singular is not initialized!")
            return
        }
        val uploader = target as EventUploader
        // When there is no active network, or it is not connected, nothing is sent and the queue
        // is left as it is.
        val activeNetworkInfo = (uploader.context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            try {
                val queue = uploader.queue
                // Only the peek runs under the queue lock; the request itself runs without it.
                val json: String? = synchronized(queue) {
                    queue.store.peek()
                }
                if (json == null) {
                    EventUploader.LOG.debug("Queue is empty")
                    return
                }
                val api: BaseApi = ApiEvent.fromJson(json)
                EventUploader.LOG.debugf("api = %s", api.javaClass.name)
                if (api.makeRequest(SdkCore.instance)) {
                    val timestamp = api.timestamp.toString()
                    // On success, the per-event retry counter kept in pref_retry_count under rc-
                    // plus the event timestamp is removed before the event leaves the queue.
                    val preferences = uploader.context.getSharedPreferences("pref_retry_count", 0)
                    val retryKey = "rc-" + timestamp
                    preferences.edit().remove(retryKey).commit()
                    uploader.queue.remove()
                    uploader.sendNext()
                }
            } catch (e: Throwable) {
                // Any failure, parse errors included, is logged and the head event stays in the
                // queue for a later call.
                EventUploader.LOG.errorf("IOException in processing an event: %s", e.message)
            }
            return
        }
        EventUploader.LOG.debug("Oops, not connected to internet!")
    }

    /**
     * Takes the batcher from the task's dispatcher, drops the task's key from the pending map and,
     * under the store's lock, from persistent storage, then counts a success; the finally block
     * releases one semaphore permit whether or not these steps succeed.
     */
    private fun internalDeleteEvent() {
        try {
            val task = target as SendEventTask
            ((task.dispatcher as RunnableDispatcher).target as AdRevenueBatcher).pendingEvents.remove(task.key)
            val sameTask = target as SendEventTask
            val store = ((sameTask.dispatcher as RunnableDispatcher).target as AdRevenueBatcher).eventStore
            val key = sameTask.key
            synchronized(store) {
                EventStore.LOG.debug("deleteEvent: key: " + key)
                store.storage.delete(key)
            }
            ((target as SendEventTask).successCount as AtomicInteger).incrementAndGet()
        } catch (e: Throwable) {
            AdRevenueBatcher.LOG.error(Utils.describe(e))
        } finally {
            ((target as SendEventTask).semaphore as Semaphore).release()
        }
    }

    /**
     * Sends one batch of ad-revenue events: it takes a new send id under storeLock, starts a
     * SendEventTask for each pending event with a lower send_id, and waits up to 60 seconds for
     * one permit per started task before reporting the counts. sendLock stays held until the wait
     * ends, and storeReleased makes the outer finally release storeLock only when this code has
     * not already done so.
     */
    private fun internalSendEvents() {
        val batcher = target as AdRevenueBatcher
        var storeReleased = false
        try {
            try {
                batcher.sendLock.acquire()
                batcher.storeLock.acquire()
            } catch (e: Throwable) {
                AdRevenueBatcher.LOG.error(Utils.describe(e))
            }
            // Example: if nextSendId returns 5, keys with send_id 3 or 4 are sent in this batch,
            // while a key with send_id 5 is left for a later one.
            batcher.lastSendId = batcher.eventStore.nextSendId()
            batcher.storeLock.release()
            storeReleased = true
            AdRevenueBatcher.LOG.debug("sendEvents: total events to send " + batcher.pendingEvents.size)
            val service = Executors.newSingleThreadExecutor()
            // Keys are copied into an array first, so the loop does not walk the live map while
            // send tasks remove entries from it.
            val allKeys = (batcher.pendingEvents as AbstractMap<*, *>).keys.toTypedArray()
            val eligible = LinkedList<String>()
            for (i in allKeys.indices) {
                val key = allKeys[i] as String
                // Each key is a JSON object string and is parsed only to read its send_id.
                if (JSONObject(key).getLong("send_id") < batcher.lastSendId) {
                    eligible.add(key)
                }
            }
            val keys = eligible.toTypedArray()
            // The semaphore starts with no permits and each finished task adds one, so acquiring
            // sentCount permits means waiting for every task started.
            val semaphore = Semaphore(0, true)
            val successCount = AtomicInteger(0)
            val sentCount = AtomicInteger(0)
            for (key in keys) {
                val event = batcher.pendingEvents.get(key) as ApiEvent?
                if (event == null) {
                    AdRevenueBatcher.LOG.debug("sendEvents: event not found for key: " + key + ", skipping")
                    continue
                }
                sentCount.incrementAndGet()
                val preferences = batcher.context.getSharedPreferences("batch_send_id", 0)
                var sinceLastFlush = 0L
                // tsls is now minus the stored last-flush time, or 0 when none is stored; example:
                // a last flush at 10,000 and now at 25,000 give tsls 15000.
                val lastFlush = preferences.getLong("pref-admon-last-flush-timestmap", 0L)
                val now = Utils.clock.now()
                if (lastFlush > 0L) {
                    sinceLastFlush = now - lastFlush
                }
                event.addParam("tsls", sinceLastFlush.toString())
                AdRevenueBatcher.LOG.debug("sendEvents: sending event with key: " + key + " and body: " + event.toString())
                try {
                    val executor = Executors.newSingleThreadExecutor()
                    executor.execute(SendEventTask(this, event, key, service, successCount, semaphore))
                    executor.shutdown()
                } catch (e: Throwable) {
                    AdRevenueBatcher.LOG.error(Utils.describe(e))
                    // When starting the task fails, its permit is released here so the wait below
                    // does not hang on it.
                    semaphore.release()
                }
            }
            try {
                // The counts are reported whether all permits arrived or the 60-second wait ran
                // out.
                semaphore.tryAcquire(sentCount.get(), 60L, TimeUnit.SECONDS)
                AdRevenueBatcher.onBatchSent(batcher, sentCount.get(), successCount.get())
            } catch (e: Throwable) {
                AdRevenueBatcher.LOG.error(Utils.describe(e))
            } finally {
                // sendLock is released even if the wait or the report throws.
                batcher.sendLock.release()
            }
        } catch (e: Throwable) {
            AdRevenueBatcher.LOG.error(Utils.describe(e))
        } finally {
            if (!storeReleased) {
                batcher.storeLock.release()
            }
        }
    }

    /**
     * Runs WorkRunner tasks on the current thread. Under the runner lock it raises runCount and
     * takes a task, runs that task without the lock, and then, locked again, records the result
     * with afterRun and takes the next one, stopping when awaitNextTask returns null. While each
     * task runs, the thread carries that task's name, and the old name is restored at the end.
     */
    private fun internalRunTasks() {
        val runner = target as WorkRunner
        var current: WorkTask = synchronized(runner) {
            runner.runCount = runner.runCount + 1
            runner.awaitNextTask()
        } ?: return
        val thread = Thread.currentThread()
        val oldName = thread.name
        try {
            while (true) {
                thread.name = current.name
                val logger = runner.logger
                val queue = current.queue!!
                // Timing is measured only when FINE logging is on; -1 marks that no start time was
                // taken.
                val loggable = logger.isLoggable(Level.FINE)
                val startNanos: Long
                if (loggable) {
                    startNanos = System.nanoTime()
                    TaskLogger.log(logger, current, queue, "starting")
                } else {
                    startNanos = -1L
                }
                val delayNanos: Long
                try {
                    // runOnce returns the delay in nanoseconds that goes to afterRun; a throw is
                    // logged with its run time and rethrown to the outer handler.
                    delayNanos = current.runOnce()
                } catch (e: Throwable) {
                    if (loggable) {
                        TaskLogger.log(logger, current, queue, "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - startNanos))
                    }
                    throw e
                }
                if (loggable) {
                    TaskLogger.log(logger, current, queue, "finished run in " + TaskLogger.formatDuration(System.nanoTime() - startNanos))
                }
                val next = synchronized(runner) {
                    // The result is recorded and the next task taken in one synchronized block, so
                    // no other code locking on the runner can run between the two steps.
                    WorkRunner.afterRun(runner, current, delayNanos, true)
                    runner.awaitNextTask()
                }
                if (next == null) {
                    thread.name = oldName
                    return
                }
                current = next
            }
        } catch (e: Throwable) {
            try {
                synchronized(runner) {
                    // A failed task is reported with -1 and false; an InterruptedException then
                    // ends the loop with the interrupt flag set again, while any other throwable
                    // is rethrown after the thread name is restored.
                    WorkRunner.afterRun(runner, current, -1L, false)
                }
                if (e !is InterruptedException) {
                    throw e
                }
                Thread.currentThread().interrupt()
            } finally {
                thread.name = oldName
            }
        }
    }
}
