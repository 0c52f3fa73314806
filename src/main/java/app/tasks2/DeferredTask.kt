/*
 * Runs one deferred action per instance, chosen by the integer kind and applied to the target
 * object with argument as its payload. The actions forward feed entries or callback results, fire
 * a one-off HTTP request, build and store feed views, update a cached value, start or register
 * viewability sessions, and run queued work with cleanup. The task keeps no mutable state of its
 * own. All state lives in the targets, and several targets are guarded by their own lock field,
 * which run() takes around the shared updates.
 */
package app.tasks2

import ad.promo.PromoHandler
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import bridge.AdsBridge
import broadcast.Broadcaster
import caching.ScopeGuard
import caching.ValueCache
import promo.cache.CallbackDispatcher
import com.iab.omid.library.aurion11.adsession.AdSessionConfiguration
import com.iab.omid.library.aurion11.adsession.AdSessionContext
import com.iab.omid.library.aurion11.adsession.CreativeType
import com.iab.omid.library.aurion11.adsession.ImpressionType
import com.iab.omid.library.aurion11.adsession.Owner
import com.ixtenix.engine.promo.PromoNewsManager
import common.StreamUtils
import app.compat.CompatHelper
import diagnostics.Logs
import events.EventBus
import events.Kind
import feeditems.Entry
import jobs.Task
import jobs.TaskQueue
import news.ui.NewsVideoController
import newsconfig.NewsConfig
import newsfeed.NewsRegistry
import partners.PartnerHolder
import presenter.AdPresenter
import promo.BasePromoLoader
import promo.PromoNewsController
import viewability.AdSessionWrapper
import viewability.HtmlAdSession
import views.ViewFactory
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects

/**
 * One Runnable serves many actions, selected by kind. target and argument are cast per kind, so a
 * mismatched pair fails with ClassCastException only when run() is called. Any kind not listed,
 * including negatives, does nothing.
 */
class DeferredTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    // Same as the primary constructor with the argument given first; the flag is not used.
    constructor(argument: Any?, kind: Int, target: Any?, flag: Boolean) : this(kind, target, argument)

    /**
     * Builds a kind 6 task with promoHandler as the target and uri as the argument. The extra
     * value is not stored.
     */
    constructor(promoHandler: PromoHandler?, uri: String?, extra: String?) : this(6, promoHandler, uri)

    override fun run() {
        when (kind) {
            4 -> {
                // EventBus.instance() is called, but its result is not used. The entry goes only
                // to the broadcaster's sink.
                EventBus.instance()
                val newsEvent = argument as Entry
                val broadcaster = target as Broadcaster
                val stream = broadcaster.sink
                stream.send(newsEvent)
            }

            6 -> {
                // Fires a request to the URL; an error body is read but not used.
                val promoHandler = target as PromoHandler
                val uri = argument as String
                var connection: HttpURLConnection? = null
                try {
                    // The handler appends its token before the request is opened. This local
                    // shadows the argument of the same name.
                    val uri = promoHandler.appendToken(uri)
                    connection = URL(uri).openConnection() as HttpURLConnection
                    // Both limits are 30000 ms, so a stalled server can block the running thread
                    // for about 30 s while connecting and again on each read.
                    connection.readTimeout = 30000
                    connection.connectTimeout = 30000
                    connection.setRequestProperty("USER-AGENT", "")
                    // Only codes above 400 take this branch. For example, 404 reads the error
                    // stream, while exactly 400 does not.
                    if (connection.responseCode > 400) {
                        val `in` = connection.errorStream
                        val out = ByteArrayOutputStream()
                        StreamUtils.copyStream(`in`, out)
                        val errorBytes = out.toByteArray()
                        val error = String(errorBytes)
                    }
                } catch (e: Exception) {
                    // Exceptions are swallowed here, so callers never see a failed request.
                    connection?.disconnect()
                } finally {
                    connection?.disconnect()
                }
            }

            7 -> {
                val manager = (target as PromoNewsController).plugin
                // Nothing happens unless the controller has a plugin. That plugin is then cast to
                // PromoNewsManager.
                if (manager != null) {
                    val loader = argument as BasePromoLoader
                    (manager as PromoNewsManager).updateNewsClosed(loader)
                }
            }

            8 -> {
                val registry = target as NewsRegistry
                val id = argument as String?
                val entity = registry.source.entries.find(id)
                // A missing id, or an entry of DEFAULT type, leaves the registry unchanged.
                if (entity != null) {
                    if (Kind.DEFAULT != entity.type) {
                        // The entry and its view are stored under the same key from
                        // CompatHelper.toPlainRect inside one lock, so readers holding the lock
                        // see the two maps stay paired.
                        synchronized(registry.lock) {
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
                synchronized(cache.lock) {
                    // The mapper runs inside the lock, so concurrent updates are serialized and
                    // the publish order matches the store order. Listeners are notified while the
                    // lock is still held.
                    val mapped = cache.mapper.apply(argument)
                    val prev = cache.value
                    // A value is published only on change. A first non-null result is published.
                    // After that, any result not equal to the stored one is published, including
                    // null. For example, prev "a" and mapped null stores and publishes null, while prev
                    // null and mapped null publishes nothing.
                    if (prev == null && mapped != null) {
                        cache.value = mapped
                        cache.notifier.publish(mapped)
                    } else if (prev != null && prev != mapped) {
                        cache.value = mapped
                        cache.notifier.publish(mapped)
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

            15 -> {
                val presenter = (target as AdsBridge).presenter as AdPresenter
                // The activity may be null and is passed on unchanged.
                val activity = argument as Activity?
                presenter.show(activity)
            }

            16 -> {
                val dispatcher = target as CallbackDispatcher
                val result = argument
                // The argument is forwarded as is, with no cast, so any value or null reaches
                // onSuccess.
                dispatcher.listener.onSuccess(result)
            }

            17 -> {
                val dispatcher = target as CallbackDispatcher
                val error = argument as Exception
                dispatcher.listener.onError(error)
            }

            18 -> {
                val controller = target as NewsVideoController
                // The counter is set before any holder check. A null poster image throws
                // NullPointerException here.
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
                    // A session is started only when a partner is set and the wrapper has no
                    // session yet.
                    if (partner != null && adSession.session == null) {
                        // Uses HTML display creative, impression on begin-to-render, native owners
                        // for impression and media events, and no isolated verification scripts.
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

            24 -> {
                val queue = target as TaskQueue
                val task = argument as Task
                // The pending entry is dropped before running; failures doing so are ignored.
                try {
                    queue.tasks.remove(task)
                } catch (t: Throwable) {
                }
                // The task runs even if removal failed, and any exception it throws reaches the
                // caller of run().
                task.run()
            }
        }
    }
}
