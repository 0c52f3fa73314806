/*
 * Wraps a ViewabilityAdView and turns ad events into listener callbacks posted through
 * UrlDispatcher. Most notify methods first update the shared AdStateHolder and post a notifier
 * only when the holder reports a change, so duplicate load, visibility, show or expiry events can
 * be swallowed there. Clicks and privacy-sheet openings post on every call, while broken-creative
 * and viewability events are dropped once the holder is marked destroyed.
 */
package ads.fullscreen

import core.AdParams
import core.AdError2
import core.BrokenCreativeEvent
import core.ActionSheet
import viewability.ViewabilityInfo
import viewability.ViewState
import viewability.UrlDispatcher
import android.content.Context
import app.factory.AdStateHolder
import listener.FullScreenAdEventListener
import notifiers.AdEventNotifier
import tracking.ViewabilityEvent
import adview.ViewabilityAdView

class FullScreenAd2(context: Context, adParams: AdParams) {
    val adController: ViewabilityAdView
    var listener: FullScreenAdEventListener? = null
    val state = AdStateHolder("FullScreenAd")

    init {
        adController = ViewabilityAdView(context.applicationContext, adParams)
    }

    private fun notifyAdAppeared() {
        if (state.changeVisibility(true)) {
            UrlDispatcher.post(AdStateNotifier(this, 2))
        }
    }

    private fun notifyAdClicked(viewState: ViewState) {
        // The click event is recorded only on the first click, but the click notifier is still
        // posted on every click.
        if (state.clicked.compareAndSet(false, true)) {
            state.recordEvent(8)
        }
        UrlDispatcher.post(AdEventNotifier(2, this, viewState))
    }

    private fun notifyAdDisappeared() {
        if (state.changeVisibility(false)) {
            UrlDispatcher.post(AdStateNotifier(this, 0))
        }
    }

    private fun notifyAdExpired() {
        // compareAndSet makes expiry one-shot: only the first call records event 12 and posts kind
        // 5, which AdStateNotifier routes to onAdExpired.
        val expired = state.expired.compareAndSet(false, true)
        if (expired) {
            state.recordEvent(12)
        }
        if (expired) {
            UrlDispatcher.post(AdStateNotifier(this, 5))
        }
    }

    private fun notifyAdFailToLoad(error: AdError2) {
        // setLoadResult gates both load outcomes; the error notifier gets kind 1, so it calls
        // onAdFailToLoad rather than onAdFailToShow.
        if (state.setLoadResult(false)) {
            UrlDispatcher.post(AdErrorNotifier(this, error, 1))
        }
    }

    private fun notifyAdLoaded() {
        if (state.setLoadResult(true)) {
            UrlDispatcher.post(AdStateNotifier(this, 4))
        }
    }

    private fun notifyAdShown() {
        if (state.markShown()) {
            UrlDispatcher.post(AdStateNotifier(this, 1))
        }
    }

    private fun notifyBrokenCreativeEvent(event: BrokenCreativeEvent) {
        if (!state.destroyed.get()) {
            UrlDispatcher.post(AdEventNotifier(3, this, event))
        }
    }

    private fun notifyPrivacySheetOpen(sheet: ActionSheet) {
        UrlDispatcher.post(AdEventNotifier(1, this, sheet))
    }

    private fun notifyViewabilityEvent(event: ViewabilityEvent, info: ViewabilityInfo) {
        if (!state.destroyed.get()) {
            UrlDispatcher.post(com.unity3d.ads.d_2(this, 17, event, info))
        }
    }
}
