/*
 * Runs one of many unrelated deferred actions as a Runnable: the taskId fixed at construction
 * picks a branch of run(), and target is cast to the type that branch expects, so a mismatched
 * pair throws ClassCastException. Several branches repost this same instance: the 16 ms playback
 * timer, the 50 ms countdown and the auto-scroller on each animation frame. So one object can run
 * repeatedly until its own end condition stops the reposting. Other branches build or drive upload
 * components, bind services, restore UI state, or run the audio capture loop in recordAudio, which
 * holds its thread until capture stops.
 */
package dispatch

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.database.sqlite.SQLiteDatabase
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.picker.DatePicker
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity
import com.google.android.gms.games.internal.v2.appshortcuts.zzg
import com.google.android.gms.games.internal.v2.appshortcuts.zzt
import com.google.android.gms.games.zzd
import com.google.android.gms.internal.games_v2.zzhd
import com.google.android.gms.internal.games_v2.zzio
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.measurement.internal.zzhk
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zznf
import com.google.android.gms.measurement.internal.zznn
import com.google.android.gms.measurement.internal.zzoc
import com.google.android.gms.measurement.internal.zzok
import com.google.android.gms.measurement.internal.zzpg
import com.google.android.gms.measurement.internal.zzph
import com.google.android.gms.measurement.internal.zzw
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.androidgamesdk.ChoreographerCallback
import com.iab.omid.library.aurion11.Omid
import com.iab.omid.library.aurion11.adsession.Partner
import java.util.Objects
import ads.bridge.PlayerEventListener
import ads.player.UrlResolver
import app.adapter.MultiRoleAdapter
import app.holder.DispatchHolder
import app.network.RequestHolder
import audio.AudioRecordController
import callbacks.ResultCallback
import countdown.CountdownProgressView
import drag.DragHelper
import errors.ErrorDetails
import extractors.Extractor
import frames.FrameClock
import frames.dispatch.updateChoreographerAndPostFrameCallback
import ignite.DeferredCall
import ignite.errors.ErrorCategory
import ignite.errors.ErrorReporter
import ignite.errors.ErrorType
import ignite.log.IgniteLog
import ignite.service.IgniteServiceConnection
import js.ScriptCallback
import listeners.ResultListener
import logging.ErrorLog
import measurement.BackgroundTransition
import measurement.PendingUpload
import measurement.RemoteCallTask
import measurement.ServiceConnectionTask
import measurement.ServiceTask
import measurement.TriggerTask
import measurement.UploadComponent
import measurement.UploadScheduler
import measurement.UploadStore
import measurement.UploadWorker
import media.MediaSource
import mraid.MraidWebViewController
import mraid.ViewState
import omid.OmidState
import picker.DateColumn
import samples.SampleListener
import scroll.ListAutoScroller
import sheet.StateSettler
import shortcuts.ShortcutImporter
import shortcuts.ShortcutsClient
import ui.FadingProgressIndicator
import ui.PlaybackTimer
import ui.ViewUtils
import video.FullscreenHelper
import video.ListStateRestorer
import views.addViewSafely
import widgets.StateApplier

/**
 * target is the object each branch works on; both properties are vals, so one instance always runs
 * the same branch.
 */
class DispatchTask(@JvmField val target: Any, @JvmField val taskId: Int) : Runnable {

    /**
     * Fixes taskId to 18 for the scheduler branch; the Boolean is never read.
     */
    constructor(uploadScheduler: UploadScheduler, ignored: Boolean) : this(uploadScheduler, 18)

    /**
     * Fixes taskId to 22 and rejects a null controller through requireNonNull before the branch
     * can run; the second parameter is never read.
     */
    constructor(uploadController: zzpg, ignored: zzph) : this(Objects.requireNonNull(uploadController), 22)

    override fun run() {
        // Each case casts target to its own type; any taskId outside 0 to 28 falls to the else
        // branch, which expects a ListStateRestorer.
        when (taskId) {
            0 -> {
                val adView = target as MediaSource
                val tasks = adView.queues
                // Every queue is reset, and a queue holding a session has it released against its
                // own event dispatcher before session and format are cleared, so no queue keeps a
                // released session.
                for (i in tasks.indices) {
                    val script = tasks[i]
                    script.reset(true)
                    script.session?.apply {
                        this.release(script.eventDispatcher)
                        script.session = null
                        script.format = null
                    }
                }
                // The extractor held in transform.b is released and dropped only when present,
                // while transform.c is cleared in every case.
                val transform = adView.extractor
                (transform.b as Extractor?)?.let {
                    it.release()
                    transform.b = null
                }
                transform.c = null
            }
            1 -> {
                val adView = target as DeferredCall
                adView.handler.handle()
            }
            2 ->
                (target as ResultCallback).onResult(null)
            3 -> {
                val bindService = target as IgniteServiceConnection
                // Binding happens under bindService.lock so two runs cannot bind at the same time;
                // a null context skips binding without any report.
                synchronized(bindService.lock) {
                    val intent = Intent()
                    intent.setClassName(bindService.servicePackage, "com.digitalturbine.ignite.cl.IgniteRemoteService")
                    val context = bindService.context
                    if (context != null) {
                        try {
                            context.bindService(intent, bindService, Context.BIND_AUTO_CREATE)
                        } catch (th: Throwable) {
                            val logger = IgniteLog.instance.logger
                            logger?.e("Failed to bind IgniteRemoteService", th)
                            // Every bind failure is logged, but it is reported only when its
                            // message is null or lacks "Too many bind requests"; for example a
                            // SecurityException with no message is reported, while a throttled
                            // bind is only logged.
                            if (th.message == null || th.message?.contains("Too many bind requests") != true) {
                                ErrorReporter.report(ErrorCategory.ONE_DT_GENERAL_ERROR, ErrorDetails.fromThrowable(th, ErrorType.IGNITE_SERVICE_UNAVAILABLE))
                            }
                        }
                    }
                }
            }
            4 -> {
                val mraidWebViewController = target as MraidWebViewController
                val mraidViewState = mraidWebViewController.adView.getMraidViewState()
                val mraidWebView = mraidWebViewController.adView
                // Closing depends on the current state: a resized ad gets its holder view back and
                // returns to DEFAULT, an expanded one is torn down and collapsed, and any other
                // state becomes HIDDEN only when canHide allows.
                if (mraidViewState === ViewState.RESIZED) {
                    val bridge = mraidWebView.webViewHolder.view
                    try {
                        // A failure while clearing children is ignored, so the bridge view is
                        // still re-added and the state still reset.
                        mraidWebView.removeAllViews()
                    } catch (th2: Throwable) {
                    }
                    mraidWebView.addViewSafely(bridge, params = null)
                    mraidWebView.setViewState(ViewState.DEFAULT)
                } else if (mraidViewState === ViewState.EXPANDED) {
                    val expandOriginalParent = mraidWebViewController.expandParent
                    if (expandOriginalParent != null) {
                        expandOriginalParent.removeAllViews()
                        ViewUtils.removeFromParent(expandOriginalParent)
                    }
                    mraidWebViewController.expandParent = null
                    val activity = mraidWebViewController.findActivity()
                    if (activity != null) {
                        // The saved orientation is applied once and then cleared, so a later close
                        // does not apply it again.
                        val orientation = mraidWebViewController.originalOrientation
                        if (orientation != null) {
                            activity.requestedOrientation = orientation
                            mraidWebViewController.originalOrientation = null
                        }
                    }
                    mraidWebView.collapse()
                } else if (mraidWebView.canHide()) {
                    mraidWebView.setViewState(ViewState.HIDDEN)
                    val mraidWebViewContainer = mraidWebViewController.listener
                    mraidWebViewContainer?.onHidden(mraidWebViewController)
                }
            }
            5 -> {
                val webViewMediaView = target as FadingProgressIndicator
                // hidePending is cleared even when nothing is animated; the 400 ms fade to
                // transparent starts only when both fadeView and container exist, and fadeListener
                // receives the animation events.
                webViewMediaView.hidePending = false
                val progressBar: View? = webViewMediaView.fadeView
                if (progressBar != null && webViewMediaView.container != null) {
                    progressBar.animate()
                            .alpha(0.0f)
                            .setDuration(400L)
                            .setListener(webViewMediaView.fadeListener)
                            .withLayer()
                }
            }
            6 -> {
                val fullscreenMonitor = target as PlaybackTimer
                // Elapsed time advances only while the view is shown, capped at durationMs, so a
                // hidden view pauses the timer while the 16 ms reposts continue.
                var i = fullscreenMonitor.elapsedMs
                val adView2 = fullscreenMonitor.view
                val visible = adView2.isShown
                val callback = fullscreenMonitor.callback
                if (visible) {
                    // Example: durationMs 5000 and elapsedMs 4990 give min(5000, 5006) = 5000,
                    // progress 100.0, playedSecs 5 and durationSecs 5.
                    val min : Long = Math.min(fullscreenMonitor.durationMs, i + 16L)
                    fullscreenMonitor.elapsedMs = min
                    val j = min
                    val duration  = fullscreenMonitor.durationMs
                    val progress = (j.toFloat() * 100.0f / duration.toFloat())
                    val durationSecs = (duration / 1000L).toInt()
                    val playedSecs = (j / 1000L).toInt()
                    // callback.target must be an MraidWebViewController; its progress indicator
                    // may be null and is then skipped.
                    val impressionErrorTracker = (callback.target as MraidWebViewController).progressIndicator
                    impressionErrorTracker?.updateProgress(progress, playedSecs, durationSecs)
                }
                i = fullscreenMonitor.elapsedMs
                // Once elapsed reaches the duration the indicator hears of completion and the
                // method returns without reposting; auto-close also needs an ad not yet destroyed,
                // closeOnComplete set and a positive closeDelay.
                if (i >= fullscreenMonitor.durationMs) {
                    val controller = callback.target as MraidWebViewController
                    val fullscreenCloseErrorTracker = controller.progressIndicator
                    fullscreenCloseErrorTracker?.onComplete()
                    if (!controller.adView.destroyed.get() && controller.closeOnComplete && controller.closeDelay > 0.0f) {
                        controller.autoClose()
                    }
                    return
                }
                adView2.postDelayed(this, 16L)
            }
            7 ->
                (target as FrameClock).updateChoreographerAndPostFrameCallback()
            8 -> {
                val holder = target as ListAutoScroller
                // The first frame after a reset restarts the ramp from the current time with
                // stopTime -1, which fails the stopTime > 0 check below and so counts as no stop
                // yet.
                if (holder.animating) {
                    val ticker = holder.ramp
                    val viewHolder = holder.targetView
                    if (holder.needsReset) {
                        holder.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        ticker.startTime = now
                        ticker.stopTime = -1L
                        ticker.lastTime = now
                        ticker.stopValue = 0.5f
                    }
                    // Scrolling ends once a stop time is set and its ramp-down period has passed;
                    // shouldAnimate returning false also ends it.
                    if (ticker.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ticker.stopTime + ticker.rampDownDuration) {
                        holder.animating = false
                    } else {
                        if (holder.shouldAnimate()) {
                            // A single synthetic ACTION_CANCEL goes to the target view before
                            // scrolling continues, so its current touch sequence is cancelled.
                            if (holder.needsCancel) {
                                holder.needsCancel = false
                                val now = SystemClock.uptimeMillis()
                                val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                                viewHolder.onTouchEvent(cancelEvent)
                                cancelEvent.recycle()
                            }

                            // lastTime is zero only when the ramp was never started, so no delta
                            // can be computed.
                            if (ticker.lastTime == 0L) {
                                throw  RuntimeException("Cannot compute scroll delta before calling start()")
                            }
                            val currentTime: Long = AnimationUtils.currentAnimationTimeMillis()
                            val normalizedInterpolation = ticker.valueAt(currentTime)
                            val elapsed: Long = currentTime - ticker.lastTime
                            ticker.lastTime = currentTime
                            // The step is elapsed × (4v − 4v²) × velocityY for ramp value v,
                            // truncated to Int; v = 0.5 gives factor 1.0, so 16 ms at velocityY
                            // 2.0 scrolls 32 pixels, while v = 0 or v = 1 gives 0.
                            val value = (elapsed * (normalizedInterpolation * 4.0f
                                    + -4.0f * normalizedInterpolation * normalizedInterpolation) * ticker.velocityY).toInt()

                            holder.listView.scrollListBy(value)
                            // Reposting on the next animation frame keeps the loop going until one
                            // of the end conditions clears animating.
                            viewHolder.postOnAnimation(this)
                        } else {
                            holder.animating = false
                        }
                    }
                }
            }
            9 -> {
                val listener = target as ResultListener
                listener.complete(null)
            }
            10 -> {
                val spinnerAdapter = target as StateApplier
                spinnerAdapter.applyState(spinnerAdapter.state)
            }
            11 -> {
                val playerInstanceSession = target as DragHelper
                playerInstanceSession.setDragState(0)
            }
            12 -> {
                val webViewListener = target as PlayerEventListener
                // The impression data is serialized with a null second argument and placed in the
                // script, so the evaluated text is playerInstance.trigger('adViewableImpression',
                // <serialized>); run with the true flag and an empty callback array.
                val serializedData = webViewListener.serialize(webViewListener.impressionData, null as String?)
                val urlResolver = webViewListener.bridge as UrlResolver
                urlResolver.scriptRunner.evaluate("playerInstance.".plus("trigger('adViewableImpression', $serializedData);"), true, *arrayOf<ScriptCallback>())
            }
            13 -> {
                val importer1 = target as ShortcutImporter
                val context: Context = importer1.context
                // Nothing happens without a ShortcutManager; otherwise the dynamic and pinned
                // shortcuts are wrapped once and both branches below use them.
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                if (shortcutManager != null) {
                    val gameToImport = zzt.a(context)
                    val newDynamicShortcuts = ShortcutImporter.wrapShortcuts(shortcutManager.dynamicShortcuts)
                    val newPinnedShortcuts = ShortcutImporter.wrapShortcuts(shortcutManager.pinnedShortcuts)
                    // When zzt.a returns null or its c is zero or less, an already completed task
                    // with the mapped shortcuts is used; otherwise a read call through
                    // ShortcutsClient produces the result, continued with RequestHolder on the
                    // executor from zzio.zza.
                    val deleteFuture: Task<*> = if (gameToImport == null || gameToImport.c <= 0) {
                        Tasks.forResult(zzg(ShortcutImporter.mapShortcuts(newDynamicShortcuts), zzhd.zzi(), ShortcutImporter.mapShortcuts(newPinnedShortcuts), zzhd.zzi()))
                    } else {
                        val client = ShortcutsClient(context, ShortcutsClient.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS)
                        client.doRead(
                            TaskApiCall.builder<Api.AnyClient, Any>()
                                .setFeatures(zzd.b)
                                .setAutoResolveMissingFeatures(false)
                                .setMethodKey(6744)
                                .run(DispatchHolder(client, gameToImport, newDynamicShortcuts, newPinnedShortcuts))
                                .build()
                        ).continueWith(zzio.zza(), RequestHolder(newDynamicShortcuts, newPinnedShortcuts))
                    }
                    // Either way the result reaches a MultiRoleAdapter bound to the
                    // ShortcutManager, and only on success.
                    deleteFuture.addOnSuccessListener(zzio.zza(), MultiRoleAdapter(shortcutManager, 20))
                }
            }
            14 -> {
                val activity = target as PlayGamesAppShortcutsActivity
                // The activity launches its stored intent, finishes, and then System.exit(0) ends
                // the whole process.
                activity.startActivityForResult(activity.a, 1005000001)
                activity.finish()
                System.exit(0)
            }
            15 -> {
                val callback = target as ChoreographerCallback
                // Choreographer.getInstance belongs to the calling thread, so this must run on a
                // thread with a Looper.
                Choreographer.getInstance().postFrameCallback(callback)
            }
            16 -> {
                val progressBar2 = target as CountdownProgressView
                // Without a progress indicator the branch does nothing at all, including no
                // repost.
                if(progressBar2.progressIndicator != null) {
                    val model = progressBar2.state
                    var progress = model.elapsedMs
                    // As in the playback timer, time advances only while the view is shown, here
                    // in 50 ms steps.
                    if (progressBar2.isShown) {
                        progress += 50L
                        model.elapsedMs = progress
                        val progressMs = progress
                        val duration = model.durationMs
                        // Example: durationMs 5000 and elapsedMs 1250 give 100 × 1250 / 5000 = 25
                        // percent and ceil(3750 / 1000.0) = 4 seconds left.
                        progressBar2.progressIndicator!!.updateCountdown((100L * progressMs / duration).toInt(), Math
                                .ceil(((duration - progress) / 1000.0))
                                .toInt())
                    }

                    // At or past the duration the view finishes, and the listener is told only
                    // when closeDelay is positive; otherwise the next tick is posted 50 ms later.
                    if (progress >= model.durationMs) {
                        progressBar2.finish()

                        if (model.closeDelay > 0.0f) {
                            progressBar2.listener?.onCountdownFinished()
                        }
                    } else {
                        progressBar2.postDelayed(this, 50L)
                    }
                }
            }
            17 -> {
                try {
                    // All four steps run only when not already active, and the activated flag is
                    // set only after the earlier calls return; any Throwable is logged and not
                    // rethrown.
                    if (!Omid.isActive()) {
                        Omid.activate(target as Context)
                        Omid.updateLastActivity()
                        OmidState.partner = Partner.createPartner("Appodeal", "1.6.3")
                        OmidState.activated.set(true)
                    }
                } catch (th: Throwable) {
                    ErrorLog.log(th)
                }
            }
            18 -> {
                // Branch of the UploadScheduler constructor: the scheduler's uploadController must
                // be a zzpg, whose N is then called.
                val zzpg = (target as UploadScheduler).uploadController as zzpg
                zzpg.N()
            }
            19 -> {
                val zznf = target as zznf
                val zzic = zznf.c.b as zzic
                // The component name pairs zzic.a with the AppMeasurementService class name and is
                // passed to e0 on the same zznf.c.
                val componentName = ComponentName(zzic.a, "com.google.android.gms.measurement.AppMeasurementService")
                zznf.c.e0(componentName)
            }
            20 -> {
                val connectionTask = target as ServiceConnectionTask
                val service = (connectionTask.connection as zznf).c
                val worker = (service.b as zzic).g
                // zzic.j is applied to the worker before it is used, and c0 then receives a
                // ServiceTask for the same service with code 0.
                zzic.j(worker)
                worker.c0(ServiceTask(service, 0))
            }
            21 -> {
                // Steps run in a fixed order: log, set the background flag, set c.e, optionally
                // record the timer, log the timestamp, then optionally call the service and
                // schedule a batch upload.
                val transition = target as BackgroundTransition
                val c = transition.owner.service as zzoc
                c.T()
                val zzic2 = c.b as zzic
                val logger = zzic2.f
                zzic.j(logger)
                logger.n.a("Application going to the background")
                val prefs = zzic2.e
                zzic.f(prefs)
                prefs.backgroundFlag.set(true)
                c.T()
                c.e = true

                val config = zzic2.d
                // Only when config.h0 is false does the timer record transition.elapsedMillis and
                // have its pending upload cancelled.
                if (!config.h0()) {
                    val timer = c.g
                    timer.record(transition.elapsedMillis, false, false)
                    (timer.pendingUpload as PendingUpload).cancel()
                }
                val equivCheckin = zzic2.f
                zzic.j(equivCheckin)
                equivCheckin.m.b("Application backgrounded at: timestamp_millis", transition.timestampMillis)
                val analyticsEvents = zzic2.m
                zzic.i(analyticsEvents)
                analyticsEvents.T()
                analyticsEvents.U()
                val event = analyticsEvents.b as zzic
                val qos = event.o()
                qos.T()
                qos.U()

                // The remote call is skipped only for a connected service older than 242600.
                var callService = true
                if (qos.a0()) {
                    val versionSource = (qos.b as zzic).i
                    zzic.f(versionSource)
                    if (versionSource.z0() < 242600) callService = false
                }
                if (callService) {
                    val serviceClient = event.o()
                    serviceClient.T()
                    serviceClient.U()
                    // j0(true) yields the value handed to RemoteCallTask with code 2, which h0
                    // then receives on the same client.
                    val qosVal2 = serviceClient.j0(true)
                    serviceClient.h0(RemoteCallTask(serviceClient, qosVal2, 2))
                }
                // Latency defaults to 1000 ms and is replaced by config.a0 for this package only
                // when checkin2.t0 is false; scheduling through u.X happens only when the zzfy.O0
                // check passes.
                var latency = 1000L
                if (config.d0(null, zzfy.O0)) {
                    val checkin2 = zzic2.i
                    zzic.f(checkin2)
                    val appContext = zzic2.a
                    if (!checkin2.t0(appContext.packageName, config.d)) {
                        latency = config.a0(appContext.packageName, zzfy.E)
                    }
                    zzic.j(equivCheckin)
                    equivCheckin.o.b("[sgtm] Scheduling batch upload with minimum latency in millis", latency)
                    zzic.d(zzic2.u)
                    zzic2.u.X(latency)
                }
            }
            22 -> {
                val controller = target as zzpg
                // Components are built in a fixed order and each is stored in the controller only
                // after its V returns; the UploadScheduler is created last without V.
                controller.g().T()
                controller.k = zzhk(controller)
                val store = UploadStore(controller)
                store.V()
                controller.c = store
                controller.d0().e = Preconditions.checkNotNull(controller.a)
                val zznn1 = zznn(controller)
                zznn1.V()
                controller.i = zznn1
                val component = UploadComponent(controller)
                component.V()
                controller.f = component
                val worker = UploadWorker(controller)
                worker.V()
                controller.h = worker
                val zzok1 = zzok(controller)
                zzok1.V()
                controller.e = zzok1
                controller.d = UploadScheduler(controller)
                // A mismatch between r and s is only logged; setup still completes and m is set to
                // true.
                if (controller.r != controller.s) {
                    val zzgu1 = controller.e()
                    val first = controller.r
                    val second = controller.s
                    zzgu1.g.c(first, second, "Not all upload components initialized")
                }
                controller.m.set(true)
                controller.e().o.a("UploadController is now fully initialized")
                controller.g().T()

                val l_2 = controller.c
                zzpg.T(l_2)
                l_2.cleanUp()
                val m = controller.c
                zzpg.T(m)
                m.T()
                m.U()
                if (m.databaseExists()) {
                    val w0 = zzfy.w0
                    // A zero window skips the cleanup; otherwise rows whose timestamp_millis lies
                    // more than the window from now, in either direction, are deleted, e.g. window
                    // 60000 and a row 90000 ms old gives 90000 > 60000, so it is removed.
                    if ((w0.a(null) as Long) != 0L) {
                        val db : SQLiteDatabase = m.getDatabase()
                        val owner = m.b as zzic
                        val args = arrayOf(owner.k.currentTimeMillis().toString(), w0.a(null).toString())
                        val rowsDeleted = db.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", args)
                        if (rowsDeleted > 0) {
                            val logger = owner.f
                            zzic.j(logger)
                            logger.o.b("Deleted stale trigger uris. rowsDeleted", rowsDeleted)
                        }
                    }
                }
                // i.i is seeded with the current time only while it still reads 0, so an existing
                // value is kept.
                if (controller.i.i.a() == 0L) {
                    controller.i.i.b(controller.m().currentTimeMillis())
                }
                // N runs only after every component is set and the cleanup is done.
                controller.N()
            }
            23 -> {
                val parent = (target as zzw).a
                zzic.d(parent.u)
                // zzic.d is applied to u before u.X receives the value of zzfy.D.
                parent.u.X(zzfy.D.a(null) as Long)
            }
            24 -> {
                val measurement = target as zzic
                val preferences = measurement.i
                zzic.f(preferences)
                preferences.T()
                // Only when o0 returns 1 is any pending m future cancelled and a new thread
                // started for TriggerTask code 3; otherwise the call is logged as not eligible.
                if (preferences.o0() == 1L) {
                    val handler = measurement.m
                    zzic.i(handler)
                    handler.T()
                    val future__ = handler.m
                    future__?.cancel()
                    zzic.i(handler)
                    Thread(TriggerTask(handler, 3)).start()
                } else {
                    val logger = measurement.f
                    zzic.j(logger)
                    logger.j.a("registerTrigger called but app not eligible")
                }
            }
            25 -> {
                val datePicker = target as DatePicker
                // The three column positions are visited from last to first, and a negative
                // position is skipped.
                val positions = intArrayOf(datePicker.u, datePicker.t, datePicker.v)
                // lastSet and maximumSet stay true only while each field visited so far equals the
                // matching field of y and z; while true the column's bounds come from y and z,
                // otherwise from A's actual minimum and maximum for that field.
                var lastSet: Boolean = true
                var maximumSet = true
                var position = positions.size - 1

                while (position >= 0) {
                    val pos = positions[position]
                    if (pos >= 0) {
                        val field = DatePicker.C[position]
                        val columns = datePicker.c
                        val current = if (columns == null) null else columns.get(pos) as DateColumn
                        val minChanged: Boolean
                        if (lastSet) {
                            val minimum = datePicker.y.get(field)
                            if (minimum == current!!.minValue) {
                                minChanged = false
                            } else {
                                current.minValue = minimum
                                minChanged = true
                            }
                        } else {
                            val minimum = datePicker.A.getActualMinimum(field)
                            if (minimum == current!!.minValue) {
                                minChanged = false
                            } else {
                                current.minValue = minimum
                                minChanged = true
                            }
                        }
                        val maxChanged: Boolean
                        if (maximumSet) {
                            val maximum = datePicker.z.get(field)
                            if (maximum == current.maxValue) {
                                maxChanged = false
                            } else {
                                current.maxValue = maximum
                                maxChanged = true
                            }
                        } else {
                            val maximum = datePicker.A.getActualMaximum(field)
                            if (maximum == current.maxValue) {
                                maxChanged = false
                            } else {
                                current.maxValue = maximum
                                maxChanged = true
                            }
                        }
                        // a is called only when a bound changed, and before the selected value is
                        // synced.
                        val changed = minChanged or maxChanged
                        lastSet = lastSet and (datePicker.A.get(field) == datePicker.y.get(field))
                        maximumSet = maximumSet and (datePicker.A.get(field) == datePicker.z.get(field))
                        if (changed) {
                            datePicker.a(positions[position], current)
                        }
                        // The selected value is synced from A, and the list moves to index
                        // selected − minValue; e.g. minValue 1 and selected 15 select row 14.
                        val selected = datePicker.A.get(field)
                        val column = datePicker.c.get(positions[position]) as DateColumn
                        if (column.value != selected) {
                            column.value = selected
                            val existingList = datePicker.b.get(positions[position]) as VerticalGridView?
                            existingList?.setSelectedPosition(selected - (datePicker.c.get(positions[position]) as DateColumn).minValue)
                        }
                    }

                    position = position - 1
                }
            }
            26 ->
                recordAudio()
            27 -> {
                val bottomSheetDialog1 = target as StateSettler
                // posted is cleared before the checks, whichever branch follows.
                bottomSheetDialog1.posted = false
                val bottomSheetBehavior = bottomSheetDialog1.behavior as BottomSheetBehavior<*>
                val viewDragHelper = bottomSheetBehavior.M
                // While the drag helper is still settling, settleTo is called again with the same
                // target state; once it stops, p is applied only when L equals 2.
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    bottomSheetDialog1.settleTo(bottomSheetDialog1.targetState)
                } else {
                    if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.p(bottomSheetDialog1.targetState)
                    }
                }
            }
            28 -> {
                val player = target as FullscreenHelper
                // Puts back the orientation kept in savedOrientation.
                player.activity.requestedOrientation = player.savedOrientation
            }
            else -> {
                val g = target as ListStateRestorer
                // The layout manager must exist, since !! throws otherwise.
                g.recyclerView.getLayoutManager()!!.onRestoreInstanceState(g.savedState)
            }
        }
    }

    /**
     * Opens the microphone, streams samples to the listener and releases any recorder still held
     * at the end; the calling thread stays in the loop until stopRequested is cleared, the thread
     * is interrupted, or a wait on lock is interrupted.
     */
    private fun recordAudio() {
        val audioController = target as AudioRecordController
        val config = audioController.getRecordConfig()
        // Up to 30 attempts, 100 ms apart: an IllegalArgumentException from the constructor
        // returns at once, a recorder not in STATE_INITIALIZED is released and cleared before the
        // next try, and an interrupted sleep stops retrying.
        for (i in 0..29) {
            try {
                audioController.audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    config.sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    config.bufferSize
                )
            } catch (ex: IllegalArgumentException) {
                return
            }
            if (audioController.audioRecord!!.getState() == AudioRecord.STATE_INITIALIZED) {
                audioController.audioRecord!!.startRecording()
                // stopRequested gates the read loop; if no attempt initializes, neither the loop
                // nor the release below runs.
                audioController.stopRequested = true
                break
            }
            audioController.audioRecord!!.release()
            audioController.audioRecord = null
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                break
            }
        }
        var read: Int
        read = 0
        while (audioController.stopRequested) {
            val audioRecord: AudioRecord? = audioController.audioRecord
            if (audioRecord != null) {
                // Each positive read is copied into a new FloatArray scaled by 1/32767, e.g. 32767
                // becomes 1.0 and 16384 about 0.5, so the listener gets its own array while the
                // shared buffer is reused.
                val buffer = config.buffer as ShortArray
                read = audioRecord.read(buffer, 0, buffer.size)
                if (read > 0) {
                    val chunk = FloatArray(read)
                    for (i in 0 until read) {
                        chunk[i] = buffer[i] / 32767.0f
                    }
                    (config.listener as SampleListener).onSamples(chunk)
                }
            } else {
                read = 0
            }
            if (Thread.interrupted()) {
                break
            }
            // After an empty or failed read the loop pauses 100 ms rather than spinning.
            if (read <= 0) {
                try {
                    Thread.sleep(100)
                } catch (e2: InterruptedException) {
                    break
                }
            }
            var waitInterrupted = false
            // While running is true the thread blocks on lock until another thread notifies it; an
            // interrupt during the wait clears running and ends the loop.
            synchronized(audioController.lock) {
                if (audioController.running) {
                    try {
                        (audioController.lock as java.lang.Object).wait()
                    } catch (ie: InterruptedException) {
                        audioController.running = false
                        waitInterrupted = true
                    }
                }
            }
            if (waitInterrupted) {
                break
            }
        }
        if (audioController.audioRecord != null) {
            try {
                // If stop throws, release is still attempted, and the finally block clears the
                // reference and stopRequested whatever happens.
                try {
                    if (audioController.audioRecord != null) {
                        audioController.audioRecord!!.stop()
                        audioController.audioRecord!!.release()
                    }
                } catch (e4: Exception) {
                    if (audioController.audioRecord != null) {
                        audioController.audioRecord!!.release()
                    }
                }
            } finally {
                audioController.audioRecord = null
                audioController.stopRequested = false
            }
        }
    }
}
