package app.tasks2

import ad.promo.PromoHandler
import analytics.Event
import android.app.Activity
import android.app.Application
import android.app.job.JobParameters
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import bridge.AdsBridge
import broadcast.Broadcaster
import caching.ScopeGuard
import caching.ValueCache
import promo.cache.CallbackDispatcher
import collections.CollectionUtils
import com.bugsnag.android.Deliverable
import com.bugsnag.android.R0_2
import com.bugsnag.android.V0_2
import com.bugsnag.android.W0_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.measurement.internal.zznf
import com.google.android.gms.measurement.internal.zznp
import com.google.android.gms.measurement.internal.zznt
import com.google.android.gms.measurement.internal.zzpg
import com.google.android.gms.net.CronetProviderInstaller
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.behavior.SwipeDismissBehavior
import com.iab.omid.library.aurion11.adsession.AdSessionConfiguration
import com.iab.omid.library.aurion11.adsession.AdSessionContext
import com.iab.omid.library.aurion11.adsession.CreativeType
import com.iab.omid.library.aurion11.adsession.ImpressionType
import com.iab.omid.library.aurion11.adsession.Owner
import com.ixtenix.engine.promo.PromoNewsManager
import common.Security
import app.compat.CompatHelper
import diagnostics.Logs
import dispatch.DispatchTask
import events.EventBus
import events.Kind
import feeditems.Entry
import jobs.Task
import jobs.TaskQueue
import news.ui.NewsVideoController
import newsconfig.NewsConfig
import newsfeed.NewsRegistry
import outcome.Done
import partners.PartnerHolder
import presenter.AdPresenter
import promo.BasePromoLoader
import promo.PromoNewsController
import recreate.LifecycleCallback
import recreate.Reflection
import signals.CompletableSignal
import singular.Lifecycle
import singular.Registry
import singular.SessionInfo
import singular.SessionManager
import singular.SingularInstance
import singular.Tracker
import tracking.SingularBridge
import viewability.AdSessionWrapper
import viewability.HtmlAdSession
import views.ViewFactory
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * One Runnable serves many actions, selected by kind. target and argument are cast per kind, so a
 * mismatched pair fails with ClassCastException only when run() is called. Any kind not listed,
 * including negatives, takes the else branch.
 */
class DeferredTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    // Same as the primary constructor with the argument given first; the flag is not used.
    constructor(argument: Any?, kind: Int, target: Any?, flag: Boolean) : this(kind, target, argument)

    /**
     * The scheduler is only checked for null and is not kept. A null scheduler fails here at
     * construction rather than when the task runs.
     */
    constructor(scheduler: zznt?, worker: zzpg?, task: Runnable?) : this(2, task, worker) {
        Objects.requireNonNull(scheduler)
    }

    /**
     * extra is not stored; only the handler and the URI reach run().
     */
    constructor(promoHandler: PromoHandler?, uri: String?, extra: String?) : this(6, promoHandler, uri)

    /**
     * The flag is not stored.
     */
    constructor(behavior: SwipeDismissBehavior<*>?, view: View?, flag: Boolean) : this(5, behavior, view)

    override fun run() {
        when (kind) {
            0 -> (target as zznf).c.e0(argument as ComponentName)
            1 -> {
                val connectionCallbacks = target as zznf
                val result = argument as ConnectionResult
                val svc = connectionCallbacks.c
                svc.e = null
                // The error code 7777 makes this path schedule a DispatchTask on a single-thread
                // executor, delayed by the flag's value in milliseconds. The executor is created
                // on first use and reused. Any other result takes the direct path instead.
                if (result.errorCode == 7777) {
                    if (svc.h == null) {
                        svc.h = Executors.newScheduledThreadPool(1)
                    }
                    svc.h.schedule(
                        DispatchTask(this, 20),
                        (zzfy.a0.a(null) as Long), TimeUnit.MILLISECONDS
                    )
                } else {
                    svc.i0()
                }
            }

            2 -> {
                val runnable = target as Runnable
                val worker = argument as zzpg
                worker.B()
                worker.g().T()
                val q = worker.p
                if (q == null) {
                    val v = ArrayList<Runnable>()
                    worker.p = v
                    v.add(runnable)
                } else {
                    q.add(runnable)
                }
                worker.q()
            }

            3 -> {
                val service = argument as zznt
                val jobService = service.a as zznp
                val params = target as JobParameters
                jobService.b(params)
            }

            4 -> {
                EventBus.instance()
                val newsEvent = argument as Entry
                val broadcaster = target as Broadcaster
                val stream = broadcaster.sink
                stream.send(newsEvent)
            }

            5 -> {
                val swipeDismissBehavior = target as SwipeDismissBehavior<View?>
                val viewDragHelper = swipeDismissBehavior.a
                // The same instance reposts itself each animation frame while the drag helper is
                // still settling. Reposting stops once continueSettling returns false or the
                // helper is null.
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    val contentView = argument as View
                    contentView.postOnAnimation(this)
                }
            }

            6 -> {
                // Fires a request to the URL; an error body is read but not used.
                val promoHandler = target as PromoHandler
                val uri = argument as String?
                var connection: HttpURLConnection? = null
                try {
                    val uri = promoHandler.appendToken(uri)
                    connection = URL(uri).openConnection() as HttpURLConnection
                    // Both the read and connect timeouts are 30000 ms, which is 30 s each.
                    connection.readTimeout = 30000
                    connection.connectTimeout = 30000
                    connection.setRequestProperty("USER-AGENT", "")
                    // Only codes strictly above 400 read the error stream; a 400 response is left
                    // unread.
                    if (connection.responseCode > 400) {
                        val `in` = connection.errorStream
                        val out = ByteArrayOutputStream()
                        Security.copyStream(`in`, out)
                        val errorBytes = out.toByteArray()
                        val error = String(errorBytes)
                    }
                } catch (e: Exception) {
                    connection?.disconnect()
                } finally {
                    // The connection is disconnected on every path once it has been opened.
                    connection?.disconnect()
                }
            }

            7 -> {
                val manager = (target as PromoNewsController).plugin
                if (manager != null) {
                    val loader = argument as BasePromoLoader?
                    (manager as PromoNewsManager).onNewsManagerChanged(loader)
                }
            }

            8 -> {
                val registry = target as NewsRegistry
                val id = argument as String?
                val entity = registry.source.entries.find(id)
                if (entity != null) {
                    if (Kind.DEFAULT != entity.type) {
                        synchronized(registry.lock) {
                            // entries and views are written under the same lock with the same key,
                            // so readers holding registry.lock see both maps in step. Entities of
                            // Kind.DEFAULT are never added.
                            registry.entries[CompatHelper.toPlainRect(entity)] = entity
                            val view = ViewFactory.create(
                                registry.context,
                                entity,
                                (registry.config as NewsConfig).placement,
                                registry
                            )
                            registry.views[CompatHelper.toPlainRect(entity)] = view
                        }
                    }
                }
            }

            9 -> {
                val cache = target as ValueCache<Any?, Any>
                // The compare and the store happen under cache.lock, so concurrent runs on the
                // same cache cannot both see the old value and publish twice.
                synchronized(cache.lock) {
                    val k = cache.mapper.apply(argument)
                    val prev = cache.value
                    // A value is published only on change. A first non-null result is published.
                    // After that, any result not equal to the stored one is published, including
                    // null. For example, prev "a" and k null stores and publishes null, while prev
                    // null and k null publishes nothing.
                    if (prev == null && k != null) {
                        cache.value = k
                        cache.notifier.publish(k)
                    } else if (prev != null && prev != k) {
                        cache.value = k
                        cache.notifier.publish(k)
                    }
                }
            }

            10 -> {
                val runnable = target as Runnable
                val scope = argument as ScopeGuard
                try {
                    runnable.run()
                } finally {
                    synchronized(scope.lock) {
                        scope.release()
                    }
                }
            }

            11 -> (target as com.bugsnag.android.o_2).x.b(argument as com.bugsnag.android.w0_2)

            12 -> {
                val payload = argument as com.bugsnag.android.f0_2
                val reporter = target as com.bugsnag.android.s0_2
                try {
                    reporter.a.d("InternalReportDelegate - sending internal event")
                    val deliveryDelegate = reporter.b
                    val p = deliveryDelegate.delivery
                    val params = deliveryDelegate.deliveryParams(payload)
                    // Sending happens only when the delivery is a C_2; otherwise the event is
                    // silently skipped. The internal-error header is added and the API key header
                    // removed before the body is sent.
                    if (p is com.bugsnag.android.C_2) {
                        val headers = params.second as MutableMap<String, String>
                        headers["Bugsnag-Internal-Error"] = "bugsnag-android"
                        headers.remove("Bugsnag-Api-Key")
                        val url = params.first as String
                        val body = payload.toByteArray()
                        p.b(
                            url,
                            Deliverable.DefaultImpls.getIntegrityToken(payload),
                            headers,
                            body
                        )
                    }
                } catch (exc: Exception) {
                    // Any Exception while sending is logged and not rethrown, so reporting an
                    // internal error never throws from here.
                    reporter.a.g("Failed to report internal event to Bugsnag", exc)
                }
            }

            13 -> {
                val payload = argument as R0_2
                val self = target as W0_2
                val logger = self.i
                try {
                    logger.d("SessionTracker#trackSessionIfNeeded() - attempting initial delivery")

                    // This depends on the declaration order of the result enum: 0 is logged as
                    // sent, 1 is stored for later delivery, 2 is dropped. Reordering that enum
                    // changes which branch runs, and any other ordinal does nothing.
                    when (self.a(payload).ordinal) {
                        0 -> logger.d("Sent 1 new session to Bugsnag")
                        1 -> {
                            logger.f("Storing session payload for future delivery")
                            (self.f.get() as V0_2).h(payload)
                        }

                        2 -> logger.f("Dropping invalid session tracking payload")
                    }
                } catch (exc2: Exception) {
                    logger.g("Session tracking payload failed", exc2)
                }
            }

            14 -> {
                val source = target as TaskCompletionSource<Any?>
                val ctx = argument as Context
                try {
                    CronetProviderInstaller.c(ctx)
                    source.setResult(null)
                } catch (e: Exception) {
                    // Any Exception completes the task with that exception. Other Throwables
                    // propagate and leave the task uncompleted.
                    source.setException(e)
                }
            }

            15 -> {
                val presenter = (target as AdsBridge).presenter as AdPresenter
                val activity = argument as Activity?
                presenter.show(activity)
            }

            16 -> {
                val dispatcher = target as CallbackDispatcher
                val result = argument
                dispatcher.listener.onSuccess(result)
            }

            17 -> {
                val dispatcher = target as CallbackDispatcher
                val error = argument as Exception
                dispatcher.listener.onError(error)
            }

            18 -> {
                val controller = target as NewsVideoController
                // posterImage must be non-null here, otherwise this throws before the adapter is
                // touched.
                controller.counter = controller.posterImage!!.width
                val adapter = controller.pagerHolder
                if (adapter != null) {
                    val active = adapter.primaryHolder
                    val newItem = argument as NewsVideoController?
                    if (newItem === active && newItem != null) {
                        val listener = adapter.pageListener
                        if (listener != null) {
                            listener.onItemBound(newItem)
                        }
                    }
                }
            }

            19 -> {
                val adSession = target as HtmlAdSession
                try {
                    val partner = PartnerHolder.partner
                    // A session is started at most once per HtmlAdSession, and only after a
                    // partner is set. Any Throwable is reported rather than thrown.
                    if (partner != null && adSession.session == null) {
                        val config = AdSessionConfiguration.createAdSessionConfiguration(
                            CreativeType.HTML_DISPLAY,
                            ImpressionType.BEGIN_TO_RENDER,
                            Owner.NATIVE,
                            Owner.NATIVE,
                            false
                        )
                        val context = AdSessionContext.createHtmlAdSessionContext(
                            partner,
                            argument as WebView,
                            "",
                            ""
                        )
                        adSession.startSession(config, context)
                    }
                } catch (t: Throwable) {
                    Logs.report(t)
                }
            }

            20 -> {
                val wrapper = target as AdSessionWrapper
                try {
                    val session = wrapper.session
                    if (session != null) {
                        session.registerAdView(argument as ViewGroup)
                        // The event is logged only after registerAdView returns without throwing.
                        wrapper.logEvent("registerView")
                    }
                } catch (t: Throwable) {
                    Logs.report(t)
                }
            }

            21 -> {
                val tracker = (argument as SingularBridge).tracker
                val properties = target as HashMap<*, *>
                val momentId = tracker.trackerId
                CollectionUtils.joinToString(properties.entries, null, null, null, 0, null, null, 63, null)
                Objects.toString(momentId)
                val signal = tracker.initSignal
                // The tracker's init signal is completed with Done on every run of this kind.
                val done = Done.INSTANCE
                (signal as CompletableSignal).complete(done)
            }

            22 -> {
                val converter = argument as SingularInstance
                val self = target as SingularInstance
                val initialized = self.initialized
                val log = SingularInstance.log
                if (initialized) {
                    log.warn("Singular is already initialized, please don't call init() again.")
                } else {
                    val application = self.application
                    try {
                        val firstInstall: Boolean
                        // First-install detection relies on one committed flag in the private
                        // prefs file (mode 0). The first run writes true and reports a first
                        // install, and every later run reads true and reports false.
                        if (application.getSharedPreferences("singular-first-install", 0)
                                .getBoolean("wasOpenedAfterInstall", false)
                        ) {
                            firstInstall = false
                        } else {
                            val editor =
                                application.getSharedPreferences("singular-first-install", 0)
                                    .edit()
                            editor.putBoolean("wasOpenedAfterInstall", true)
                            editor.commit()
                            firstInstall = true
                        }
                        converter.firstInstall = firstInstall

                        val config = self.config
                        val referrer = config.userId
                        // The user id and the data-sharing limit are persisted only when set in
                        // the config. A null value leaves any previously stored value untouched.
                        if (referrer != null) {
                            val editor = self.prefs().edit()
                            editor.putString("custom_user_id", referrer)
                            editor.commit()
                            val sessionInfo = self.sessionInfo
                            sessionInfo?.customUserId = referrer
                        }
                        val config2 = self.config
                        val droppable = config2.limitDataSharing
                        if (droppable != null) {
                            val allow = droppable
                            val editor = self.prefs().edit()
                            editor.putBoolean("limit_data_sharing", allow)
                            editor.commit()
                        }

                        val application2 = converter.application
                        val config3 = self.config
                        val deviceId = config3.adTracking
                        var isLimitAdId = false
                        // Without a global instance, ad-id limiting stays false whatever the
                        // config says.
                        if (SingularInstance.instance == null) {
                            log.debug("isLimitAdvertisingIdentifiers: instance null, returning default false.")
                        } else {
                            isLimitAdId = config3.limitAdTracking
                        }
                        val firstInstall2 = converter.firstInstall
                        val sessionInfo = SessionInfo(
                            application2,
                            deviceId,
                            isLimitAdId,
                            firstInstall2
                        )
                        converter.sessionInfo = sessionInfo
                        SessionManager.instance().start()
                        Registry.instance().register(converter)
                        Lifecycle.instance().attach(application)
                        Lifecycle.instance().start()
                        converter.tracker = Tracker(converter)
                        // initialized is set only after every step above succeeds. If any step
                        // throws, it stays false and a later run tries again, but that retry sees
                        // firstInstall as false because the preference was already committed.
                        self.initialized = true
                        log.info("Singular is initialized now.")
                    } catch (th2: Throwable) {
                        log.error("error in init()", th2)
                    }
                }
            }

            23 -> {
                val event = argument as Event
                val self = target as SingularInstance
                self.handleEvent(event)
            }

            24 -> {
                val queue = target as TaskQueue
                val task = argument as Task
                // The pending entry is dropped before running; failures doing so are ignored.
                try {
                    queue.tasks.remove(task)
                } catch (t: Throwable) {
                }
                // The task runs even if removing it failed. Exceptions from the task itself are
                // not caught here.
                task.run()
            }

            25 -> {
                val proxy = argument as LifecycleCallback
                proxy.pending = target
            }
            26 -> {
                (argument as Application).unregisterActivityLifecycleCallbacks(target as LifecycleCallback)
            }

            else -> {
                val delegate = target
                val activity = argument
                // Only a plain RuntimeException starting with "Unable to stop" is passed on.
                try {
                    val method = Reflection.stopMethod
                    if (method != null) {
                        method.invoke(activity, delegate, false, "AppCompat recreation")
                    } else {
                        // If both reflected methods are null, the !! throws a
                        // NullPointerException. That is a RuntimeException subclass, not a plain
                        // RuntimeException, so it is swallowed below.
                        Reflection.stopMethodLegacy!!.invoke(activity, delegate, false)
                    }
                } catch (e: RuntimeException) {
                    if (e.javaClass == RuntimeException::class.java && e.message?.startsWith("Unable to stop") == true) {
                        throw e
                    }
                } catch (t: Throwable) {
                }
            }
        }
    }
}
