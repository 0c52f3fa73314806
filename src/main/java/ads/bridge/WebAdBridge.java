/*
 * Exposes methods to a WebView's JavaScript and forwards each call to the handler, so ad work runs
 * on the handler's thread and not on the JavaScript bridge thread. Most methods only wrap their
 * arguments in a small task and post it; setCues is the exception and pushes cue points straight
 * to the cue sink. The bridge keeps the collaborators those tasks use, such as the IMA factory,
 * playback controller, ad player and event dispatchers. The constructor also posts an initial task
 * that carries the ad setup config.
 */
package ads.bridge;

import app.billing.purchase.TaskRunner;

import ads.base.SdkHolder;
import ads.base.AdTimeline;
import ads.config.AdSetupConfig;
import ads.tag.AdTagLoader;
import ads.tag.AdTagSource;
import ads.url.UrlResolver;
import app.dispatch.DispatchRunnable;
import app.receiver.AdBreakBuilder;
import app.tracks.PlaybackController;
import events.AdEventDispatcher;
import events.PlaybackConfig;
import events.PlaybackEventDispatcher;
import listeners.LayoutMonitor;
import playback.ActiveSessionHolder;
import ads.request.RequestAdsTask;
import ads.cue.CueModel;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.Collections;

public final class WebAdBridge {
    public final Context context;
    public final LifecycleEventDispatcher lifecycle;
    public final Handler handler;
    public final PlaybackEventDispatcher adsLoader;
    public final ViewGroup container;
    public final LayoutMonitor viewability;
    public final WebViewWatcher hierarchyWatcher;
    public final PlaybackController playerFactory;
    public final AdEventDispatcher cueSink;
    public final PlaybackConfig configStore;
    public final SdkHolder sessionTracker;
    public final AdTimeline eventBus;
    public final ImaSdkFactory sdkFactory;
    public final ActiveSessionHolder focusManager;
    public final UrlResolver urlResolver;
    public ImaSdkSettings sdkSettings;
    public PlayerEventListener playerListener;
    public AdBreakListener adListener;
    public ImaVideoAdPlayer adPlayer;
    public final BridgeCallbacks callbacks;

    public WebAdBridge(Context context, LifecycleEventDispatcher lifecycle, AdSetupConfig adConfig, Handler handler, PlaybackEventDispatcher adsLoader, ViewGroup container, LayoutMonitor viewability, WebViewWatcher hierarchyWatcher, PlaybackController playerFactory, AdEventDispatcher cueSink, PlaybackConfig configStore, SdkHolder sessionTracker, AdTimeline eventBus, AdTagSource adTagSource, AdTagLoader adTagLoader, ImaSdkFactory sdkFactory, ActiveSessionHolder focusManager, UrlResolver urlResolver) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.handler = handler;
        this.adsLoader = adsLoader;
        this.container = container;
        this.viewability = viewability;
        this.hierarchyWatcher = hierarchyWatcher;
        this.playerFactory = playerFactory;
        this.cueSink = cueSink;
        this.configStore = configStore;
        this.sessionTracker = sessionTracker;
        this.eventBus = eventBus;
        this.sdkFactory = sdkFactory;
        this.focusManager = focusManager;
        this.urlResolver = urlResolver;
        // The setup task is queued on the handler rather than run inside the constructor.
        handler.post(new DispatchRunnable(25, this, adConfig));
        this.callbacks = new BridgeCallbacks(this);
    }

    // Wraps each URL in its own ad break and hands the list to the ad break listener.
    public final void dispatchAdBreaks(boolean playWhenReady, String[] urlGroups) {
        ArrayList adBreaks = new ArrayList(urlGroups.length);
        for (String urlGroup : urlGroups) {
            String[] urls = {urlGroup};
            AdBreakBuilder builder = new AdBreakBuilder(9);
            ArrayList urlList = new ArrayList();
            Collections.addAll(urlList, urls);
            builder.urls = urlList;
            builder.title = "";
            adBreaks.add(new AdBreak(builder));
        }
        AdBreakListener adListener = this.adListener;
        // With no ad break listener set, the built breaks are dropped.
        if (adListener != null) {
            adListener.handleAdBreaks(adBreaks, playWhenReady, true);
        }
    }

    /**
     * Like the other task-posting methods, it returns before the work runs; the numeric code
     * passed to each task selects which action it performs.
     */
    @JavascriptInterface
    public final void destroy() {
        BridgeTask task = new BridgeTask(this, 1);
        handler.post(task);
    }

    @JavascriptInterface
    public final void discardAdBreak() {
        BridgeTask task = new BridgeTask(this, 0);
        handler.post(task);
    }

    @JavascriptInterface
    public final void init(String adTagUrl, String vastUrl) {
        TaskRunner task = new TaskRunner(this, 7, adTagUrl, vastUrl);
        handler.post(task);
    }

    @JavascriptInterface
    public final void mute(boolean mute) {
        BoolBridgeTask boolTask = new BoolBridgeTask(this, mute, 0);
        handler.post(boolTask);
    }

    /**
     * The flag goes to the task as is, so the same entry point can either pause or resume.
     */
    @JavascriptInterface
    public final void pauseAd(boolean paused) {
        BoolBridgeTask boolTask = new BoolBridgeTask(this, paused, 1);
        handler.post(boolTask);
    }

    @JavascriptInterface
    public final void playAd(String[] streamUrls) {
        DispatchRunnable dispatchTask = new DispatchRunnable(27, this, streamUrls);
        handler.post(dispatchTask);
    }

    @JavascriptInterface
    public final void requestAds(String vastUrl, boolean allowSkip) {
        RequestAdsTask requestTask = new RequestAdsTask(this, vastUrl, allowSkip, 1);
        handler.post(requestTask);
    }

    @JavascriptInterface
    public final void requestVmap(String vmapUrl) {
        DispatchRunnable dispatchTask = new DispatchRunnable(26, this, vmapUrl);
        handler.post(dispatchTask);
    }

    /**
     * Runs on the calling thread without posting: each offset becomes a cue labelled
     * "Advertisement", e.g. 30.0f gives the string "30.0".
     */
    @JavascriptInterface
    public final void setCues(float[] offsets) {
        ArrayList cues = new ArrayList(offsets.length);
        for (float offset : offsets) {
            String offsetStr = String.valueOf(offset);
            cues.add(new CueModel(offsetStr, null, "Advertisement", "ads"));
        }
        this.cueSink.setCues(cues);
    }

    @JavascriptInterface
    public final void skipAd() {
        BridgeTask task = new BridgeTask(this, 2);
        handler.post(task);
    }
}
