/*
 * Runs one PromoNewsManager action as a Runnable, chosen by type: 0 opens auto news, 1 opens
 * talbeVio news, 2 forwards a back press, and any other code initialises news. Each branch first
 * records a breadcrumb with the logger's tag. The opening branches read state from newsHelper and
 * report to its plugin, cast to PromoNewsManager, calling onNewsResult and then onNewsFinished.
 * Both opening branches pause the engine at most once through autoNewsClosing. They start a loader
 * only while its started flag is false.
 */
package app.promo.news

import android.os.Handler
import android.os.Looper

import appstate.AppStateHolder

import com.ixtenix.engine.promo.PromoNewsManager
import com.ixtenix.felis.errorreporting.FelisErrorReporting

import executors.ExecutorHolder

import logging.TagLogger

import helpers.NewsHelperTask

import kotlinx.coroutines.launch

import links.LinkOpener

import promo.CreativeHolder as CreativeSource
import promo.PromoConfig as NewsSettings

import app.tasks2.DeferredTask as ClickReportTask

class PromoNewsTask(val manager: PromoNewsManager, val type: Int) : Runnable {

    override fun run() {

        when (type) {
            0 -> {
                FelisErrorReporting.reportBreadcrumb((PromoNewsManager.logger as TagLogger).tag, "openAutoNews")
                // compareAndSet lets pauseEngine run at most once per manager. The manual-news
                // branch shares the same autoNewsClosing flag.
                if (manager.autoNewsClosing.compareAndSet(false, true)) {
                    manager.engineBinding.pauseEngine()
                }
                // Ready news with no loader is delivered and finished at once. Ready news with a
                // loader starts it if needed and then marks news ready through a coroutine. Absent
                // or unready news is delivered as it is, possibly null.
                val newsHelper = manager.newsHelper
                val promoNews = newsHelper.autoNews
                if (promoNews != null && promoNews.ready) {
                    if (!newsHelper.needsLoader()) {
                        val listener = newsHelper.plugin
                        if (listener != null) {
                            (listener as PromoNewsManager).onNewsResult(newsHelper.autoNews)
                            (newsHelper.plugin as PromoNewsManager).onNewsFinished()
                        }
                    } else {
                        val loader = newsHelper.autoNewsLoader
                        // Setting started after start() keeps later opens from starting the loader
                        // again.
                        if (!loader.started) {
                            loader.start()
                            loader.started = true
                        }
                        val listener = newsHelper.plugin
                        if (listener != null) {
                            val newsManager = listener as PromoNewsManager
                            // forced is false, so news is marked ready only if the auto news
                            // provider does not report it blocked.
                            newsManager.scope.launch(block = PromoNewsReadyCoroutine(newsManager, false))
                        }
                    }
                } else {
                    val listener = newsHelper.plugin
                    if (listener != null) {
                        (listener as PromoNewsManager).onNewsResult(promoNews)
                        (newsHelper.plugin as PromoNewsManager).onNewsFinished()
                    }
                }
            }
            1 -> {
                // Inside openNews, ready news takes the creative flow when the request's config
                // uses creatives; otherwise it goes to the plugin or the loader. Unready or absent
                // news is delivered as it is. Leaving openNews early still runs the pause check
                // after it.
                FelisErrorReporting.reportBreadcrumb((PromoNewsManager.logger as TagLogger).tag, "openTalbeVio")
                val promoNewsManager = manager
                val pneNewsHelper = promoNewsManager.newsHelper
                val promoNews = pneNewsHelper.talbeVio
                run openNews@{
                    if (promoNews != null && promoNews.ready) {
                        val newsCallback = pneNewsHelper.newsListener
                        if (newsCallback != null) {
                            val adLineItem = pneNewsHelper.selectedLineItem
                            if (adLineItem != null) {
                                val clickUrl = adLineItem.data.clickUrl
                                if (clickUrl != null) {
                                    // A click report runs on the shared executor whenever a
                                    // listener, a selected line item and a click URL all exist.
                                    ExecutorHolder.executor.execute(
                                        ClickReportTask(newsCallback, clickUrl, "Error in click response")
                                    )
                                }
                            }
                        }
                        // Ready news must carry a current request; a null request throws
                        // NullPointerException here.
                        val creativeSelection = promoNews.currentRequest!!
                        if ((creativeSelection.config as NewsSettings).usesCreatives) {
                            pneNewsHelper.creativesShown = true
                            val creatives = (creativeSelection.holder as CreativeSource).items()
                            val adLineItem = pneNewsHelper.selectedLineItem
                            // With no selected line item, order is -1 and tryOpen is skipped, so
                            // the fallback looks for a creative whose id is -1.
                            val order: Int = if (adLineItem != null) adLineItem.data.id else -1
                            if (adLineItem != null && LinkOpener.tryOpen(
                                    adLineItem.data.landingUrl,
                                    adLineItem.data.clickUrl,
                                    pneNewsHelper.context,
                                    null
                                )
                            ) {
                                // After the link opens, helper task 4 is posted to the main looper
                                // to run 1000 ms later. Creatives are shown only when the config
                                // shows all of them, and then only those whose id equals order,
                                // with false as the last argument.
                                Handler(Looper.getMainLooper()).postDelayed(NewsHelperTask(pneNewsHelper, 4), 1000L)
                                if ((creativeSelection.config as NewsSettings).showsAllCreatives) {
                                    for (creative in creatives) {
                                        if (creative.data.id == order) {
                                            pneNewsHelper.showCreative(pneNewsHelper.newsListener, creativeSelection, creative, false)
                                            pneNewsHelper.newsListener!!.show(creativeSelection, creative)
                                        }
                                    }
                                }
                            } else {
                                // When the link does not open, the first creative with a matching
                                // id is shown with true as the last argument. If none matches, the
                                // block is left and nothing is shown.
                                val creative = creatives.firstOrNull { it.data.id == order } ?: return@openNews
                                pneNewsHelper.showCreative(pneNewsHelper.newsListener, creativeSelection, creative, true)
                                pneNewsHelper.newsListener!!.show(creativeSelection, creative)
                            }
                        } else if (!pneNewsHelper.needsLoader()) {
                            val listener = pneNewsHelper.plugin
                            if (listener != null) {
                                (listener as PromoNewsManager).onNewsResult(pneNewsHelper.talbeVio)
                                (pneNewsHelper.plugin as PromoNewsManager).onNewsFinished()
                            }
                        } else {
                            // Unlike the auto news path, this one starts the loader without
                            // launching a ready coroutine.
                            val loader = pneNewsHelper.talbeVioLoader
                            if (!loader.started) {
                                loader.start()
                                loader.started = true
                            }
                        }
                    } else {
                        val listener = pneNewsHelper.plugin
                        if (listener != null) {
                            (listener as PromoNewsManager).onNewsResult(promoNews)
                            (pneNewsHelper.plugin as PromoNewsManager).onNewsFinished()
                        }
                    }
                }
                // Throws NullPointerException when newsListener is null. The engine is paused only
                // when autoNewsClosing was still false and the current request has no config that
                // uses creatives; a null request counts as not using them.
                val creativeSelection = pneNewsHelper.newsListener!!.adapter.currentRequest
                val creativeData = creativeSelection?.config as NewsSettings?
                val usesCreatives = creativeData?.usesCreatives ?: false
                if (!usesCreatives && promoNewsManager.autoNewsClosing.compareAndSet(false, true)) {
                    promoNewsManager.engineBinding.pauseEngine()
                }
            }
            2 -> {
                FelisErrorReporting.reportBreadcrumb((PromoNewsManager.logger as TagLogger).tag, "onBackPressed")
                // Back presses go straight to the helper, with no flag or plugin handling.
                manager.newsHelper.onBackPressed()
            }
            else -> {
                FelisErrorReporting.reportBreadcrumb((PromoNewsManager.logger as TagLogger).tag, "initNews")
                val promoNewsManager = manager
                // The manager is registered as an app state observer before the helper is attached
                // to it.
                AppStateHolder.observer().register(promoNewsManager)
                promoNewsManager.newsHelper.attach(promoNewsManager)
            }
        }
    }
}
