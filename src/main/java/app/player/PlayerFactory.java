/*
 * Builds a fully wired PlayerCore in one static call. It first works out whether casting can be
 * offered, then creates two timelines for each event category, wraps each pair in a bridge with
 * its mapper, and gathers the bridges into AdRulesOptions and the timelines into two
 * EventSetHolders in matching order. After checking that it is on the main thread, it builds the
 * controllers, the optional cast and IMA pieces, and the analytics and cache objects, all sharing
 * one Handler, one PlaybackEventDispatcher and those timelines. Plugins build up in a shared list
 * during construction and are attached to the finished player at the end.
 */
package app.player;

import app.config.FeatureFlags;

import app.core.ObjectBox;

import events.PlaybackEventDispatcher;
import events.PlaybackConfig;
import events.EventChannel;
import events.EventSubscriber;
import events.EventQueue;
import events.PlayerController;
import events.EventChannelBinder;

import events.types.GeneralEvent;
import events.types.PlaylistEvent;
import events.types.SeekEvent;
import events.types.VolumeEvent;
import events.types.AdvertisingEvent;
import events.types.AudioEvent;
import events.types.BufferEvent;
import events.types.CaptionsEvent;
import events.types.ControlsEvent;
import events.types.PipEvent;
import events.types.ResizeEvent;
import events.types.ViewabilityEvent;
import events.types.CastEvent;

import events.mapping.MediaMapper;
import events.mapping.CaptionsMapper;
import events.mapping.EventSetHolder;
import events.mapping.GeneralMapper;
import events.mapping.OptionsMapper;
import events.mapping.PipMapper;
import events.mapping.PlaylistMapper;
import events.mapping.ErrorMapper;
import events.mapping.ControlsMapper;
import events.mapping.AdRequestMapper;

import ads.base.AdTimeline;
import ads.base.LinkedAdTimeline;
import ads.base.SdkHolder;

import ads.callbacks.AdCallbackHandler;
import ads.playback.AdPlaybackHolder;

import app.billing.PurchaseTask;

import app.util3.AdapterImpl2;
import app.util3.AndroidUtils;
import app.util3.App_AdFlowController;

import bridge.InterfaceBridge;
import bridge.OptionsBridge;
import bridge.AdRequestBridge;
import bridge.AdSetBridge;
import bridge.ListenerBridge;

import app.graphics.BitmapUtil;

import app.util2.AppUtils;

import app.network.RequestHolder;

import app.flow2.PreferencesUtils;

import ads.config.AdConfig2;

import ads.AdListenerAdapter;

import player.PlayerCore;
import player.PlayerState;

import playback.ActiveSessionHolder;

import listeners.LayoutMonitor;

import ads.tag.AdTagLoader;
import ads.tag.AdTagSource;
import ads.tag.AdTagResolver;
import ads.tag.AdTagCache;
import ads.tag.AdTagSettings;

import ads.bridge.WebAdBridge;
import ads.bridge.WebViewWatcher;

import ads.render.AdRenderer;

import app.url.UrlResolver;
import app.url.AnalyticsRequestSequencer;
import app.url.VideoRequestSequencer;
import app.url.ProviderProcessor;
import app.url.EventHelper;

import app.cue.UrlCache;

import app.ads.view.AdValueProvider;

import app.audio.AdErrorMapper;

import app.ui.LayoutBinder;
import app.ui.ActivityContext;

import app.plugins.AdPlugin;

import app.handler.HandlerHolder;

import app.provider.ProviderTracker;

import app.tracks.PlaybackController;
import app.tracks.AdPlaybackBridge;

import app.pip.PictureInPicturePresenter;

import app.holder.DispatchHolder;

import app.media.cache.CacheAdapterHolder;

import app.ads6.AdCallbackAdapter;

import app.tracking.ListenerAdapter;
import app.tracking.CallbackRelay;
import app.tracking.StorageHelper;
import app.tracking.StorageHelperFactory;

import app.lifecycle.LifecycleEvent;

import app.rules.AdRulesOptions;

import analytics.AdAnalytics;
import analytics.AdAnalyticsBridge;

import storage.StorageRequestManager;

import requests.RequestSettings;

import device.DeviceHelper;

import logging.EventLoggingHolder;
import logging.EventLoggingAdapter;
import logging.EventLogger;

import render.AnalyticsRenderer;

import source.SourceManager;
import source.CacheManager;

import cache.CacheBridge;

import background.BackgroundPlaybackFactory;

import playlist.PlaylistHelper;

import media.PlayerResources;

import settings.DefaultSettings;

import dispatch.EventChannelDispatcher;

import android.support.v4.media.session.r_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.media.MediaRouter;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.a.f_2;
import com.jwplayer.a.g_2;
import com.jwplayer.a.i_2;
import com.jwplayer.api.b.a.t_2;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.f.b_2;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2;

import io.bidmachine.c0_2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

/**
 * Abstract and holding only the static createPlayer, so it is never instantiated; it exists only
 * to hold the factory method.
 */
public abstract class PlayerFactory {

   /**
    * Returns a new PlayerCore whose collaborators are all built here, and throws
    * IllegalStateException when called off the main thread. The check comes after the timelines,
    * bridges and lifecycle dispatcher are already built, so a failing call has still run all of
    * those constructors. purchaseTask goes to AdErrorMapper and SourceManager, and
    * adCallbackProvider is added to the plugin list last.
    */
   public static PlayerCore createPlayer(Context androidContext, LifecycleOwner androidAppInst, JWPlayerView container, ViewGroup viewGroup, AdConfig2 adConfig, PlayerConfig jwpConfig, AdListenerAdapter adCallbackProvider, PurchaseTask purchaseTask) {


      // castContext and chromecastManager stay null unless cast is offered; the null-safe session
      // lookup near the end depends on that.
      CastContext castContext = null;
      MediaRouter chromecastManager = null;
      // The availability flag lives on the shared AdapterImpl2.CHROMECAST constant, so a positive
      // class lookup is remembered across calls. A negative result is looked up again on the next
      // call.
      AdapterImpl2 chromecastModuleWrapper = AdapterImpl2.CHROMECAST;
      if (!chromecastModuleWrapper.available) {
         chromecastModuleWrapper.available = AndroidUtils.classExists("com.jwplayer.modules.ChromecastModuleIndicator");
      }
      // Stays false unless the module class exists and f_2.a also returns true for this context.
      boolean hasChromecast = false;
      if (chromecastModuleWrapper.available) {
         new f_2();
         hasChromecast = f_2.a(androidContext);
      }

      // The model string is read once and tested again further down to set isFireTv.
      String device = Build.MODEL;

      // Cast support needs the Chromecast module and is not offered on devices whose model starts with "AFT".
      if (!device.startsWith("AFT") && hasChromecast) {
         castContext = CastContext.getSharedInstance(androidContext.getApplicationContext());
         chromecastManager = MediaRouter.getInstance(androidContext.getApplicationContext());
      }


      // A Handler built without a Looper binds to the calling thread's Looper. On Android that
      // constructor throws when the thread has none, before the explicit main-thread check below
      // is reached. This handler is the shared one passed to nearly every timeline, bridge and
      // controller.
      Handler handler = new Handler();
      // Raw list that collects plugins: AdAnalytics, the cast module when built, CacheBridge and
      // adCallbackProvider. It is also handed to AdRulesOptions, AdErrorMapper, the provider
      // registration and PlaybackController. At the end every non-null entry is cast to AdPlugin
      // and attached to the player.
      ArrayList pluginList = new ArrayList();
      // Separate from the paired timelines. It is shared by F0_2, the cast module, AdErrorMapper
      // and PlaybackController.
      AdTimeline advertisingEvent = new AdTimeline(handler, 7);
      Looper helper = androidContext.getMainLooper();
      Handler mainHandler = new Handler(helper);
      AdCallbackAdapter adProviderHelper = new AdCallbackAdapter(18);
      // The chain is adProviderHelper, then callbackRelay, then listenerAdapter. listenerAdapter
      // is registered on the playlist and notification timelines below and passed widely, while
      // callbackRelay goes to SourceManager.
      CallbackRelay callbackRelay = new CallbackRelay(adProviderHelper);
      ListenerAdapter listenerAdapter = new ListenerAdapter(callbackRelay);


      Context applicationContext = androidContext.getApplicationContext();


      // Central dispatcher built on the application context. The UrlResolvers, UrlCache,
      // EventChannels, EventQueues, sequencers and the ad bridges all receive this same instance.
      PlaybackEventDispatcher dispatcher = new PlaybackEventDispatcher(applicationContext, adConfig);

      F0_2 inner2 = new F0_2(5, dispatcher, advertisingEvent);

      UrlResolver urlHandler = new UrlResolver(dispatcher);
      UrlCache urlCache = new UrlCache(dispatcher);


      // Kept until the end, where it is passed to PictureInPicturePresenter.
      AdValueProvider generalEvent = new AdValueProvider(dispatcher, 10);
      // Every event category below follows one pattern: two timelines with the same integer, both
      // given to one bridge. The first member goes into the first EventSetHolder and the second
      // into the second. For example, the number 9 gives playlistEventHandler, which goes to the
      // first set and to most consumers, and playlistEventHandlerDup, which goes to the second set
      // and to PlayerCore.
      AdTimeline advertisingEventHandler = new AdTimeline(handler, 0);
      AdTimeline generalEventHandler = new AdTimeline(handler, 0);

      AdTimeline[] advertisingHandlers = new AdTimeline[]{advertisingEventHandler, generalEventHandler};
      MediaMapper advertisingEventMapper = new MediaMapper();
      // Each InterfaceBridge gets its own fresh Handler plus the shared one, the config, a label
      // string, the event class its mapper handles, and the pair of timelines.
      InterfaceBridge advertisingEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "AdvertisingEventHandler", AdvertisingEvent.class, advertisingEventMapper, advertisingHandlers);

      AdTimeline playlistEventHandler = new AdTimeline(handler, 9);
      AdTimeline playlistEventHandlerDup = new AdTimeline(handler, 9);


      AdTimeline[] playlistHandlers = new AdTimeline[]{playlistEventHandler, playlistEventHandlerDup};
      // A fresh instance is obtained for each mapper that needs one; jwApi is reassigned for the
      // AdSetMapper further down.
      t_2 jwApi = AppUtils.obtain();
      PlaylistMapper playlistEventMapper = new PlaylistMapper(jwApi);
      InterfaceBridge playlistEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "PlaylistEventHandler", PlaylistEvent.class, playlistEventMapper, playlistHandlers);


      // LinkedAdTimeline takes the first playlist timeline and the first advertising timeline, so
      // those two must be built before any linked timeline. The linked pairs use the numbers 1, 0
      // and 2.
      LinkedAdTimeline adRequestEventHandler = new LinkedAdTimeline(handler, playlistEventHandler, advertisingEventHandler, 1);
      LinkedAdTimeline syncManager = new LinkedAdTimeline(handler, playlistEventHandler, advertisingEventHandler, 1);

      LinkedAdTimeline[] adRequestHandlers = new LinkedAdTimeline[]{adRequestEventHandler, syncManager};

      // Used only by this AdRequestBridge, which, unlike the InterfaceBridges, takes no label or
      // event class.
      ObjectBox adRequestBridge = new ObjectBox(2);

      AdRequestMapper adRequestLogger = new AdRequestMapper();
      AdRequestBridge adRequestEventBridge = new AdRequestBridge(new Handler(), handler, adConfig, adRequestLogger, adRequestHandlers, adRequestBridge);
      AdTimeline mediaControlHandler = new AdTimeline(handler, 1);
      AdTimeline mediaControlHandlerDup = new AdTimeline(handler, 1);

      AdTimeline[] audioHandlers = new AdTimeline[]{mediaControlHandler, mediaControlHandlerDup};
      events.mapping.AudioSetHolder audioEventMapper = new events.mapping.AudioSetHolder();
      InterfaceBridge mediaControlEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "AudioEventHandler", AudioEvent.class, audioEventMapper, audioHandlers);


      AdTimeline manifestEventHandler = new AdTimeline(handler, 2);
      AdTimeline manifestEventHandlerDup = new AdTimeline(handler, 2);

      AdTimeline[] manifestHandlers = new AdTimeline[]{manifestEventHandler, manifestEventHandlerDup};
      events.mapping.BufferSetHolder manifestEventMapper = new events.mapping.BufferSetHolder();
      InterfaceBridge manifestEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "BufferEventHandler", BufferEvent.class, manifestEventMapper, manifestHandlers);


      AdTimeline segmentEventHandler = new AdTimeline(handler, 3);
      AdTimeline segmentEventHandlerDup = new AdTimeline(handler, 3);

      AdTimeline[] segmentHandlers = new AdTimeline[]{segmentEventHandler, segmentEventHandlerDup};
      CaptionsMapper segmentEventMapper = new CaptionsMapper();
      InterfaceBridge segmentEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "CaptionsEventHandler", CaptionsEvent.class, segmentEventMapper, segmentHandlers);

      AdTimeline captionEventHandler = new AdTimeline(handler, 5);
      AdTimeline captionEventHandlerDup = new AdTimeline(handler, 5);

      AdTimeline[] captionHandlers = new AdTimeline[]{captionEventHandler, captionEventHandlerDup};
      ControlsMapper captionEventMapper = new ControlsMapper();
      InterfaceBridge captionEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "ControlsEventHandler", ControlsEvent.class, captionEventMapper, captionHandlers);

      LinkedAdTimeline seekEventHandler = new LinkedAdTimeline(handler, playlistEventHandler, advertisingEventHandler, 0);
      LinkedAdTimeline seekEventHandlerDup = new LinkedAdTimeline(handler, playlistEventHandler, advertisingEventHandler, 0);

      LinkedAdTimeline[] seekHandlers = new LinkedAdTimeline[]{seekEventHandler, seekEventHandlerDup};
      OptionsMapper seekEventMapper = new OptionsMapper();
      // The seek options bridge takes no label or event class, like the AdRequestBridge,
      // ListenerBridge and AdSetBridge.
      OptionsBridge seekEventBridge = new OptionsBridge(new Handler(), handler, adConfig, seekEventMapper, seekHandlers);
      AdTimeline playbackControlHandler = new AdTimeline(handler, 10);
      AdTimeline playbackControlHandlerDup = new AdTimeline(handler, 10);

      AdTimeline[] playbackControlHandlers = new AdTimeline[]{playbackControlHandler, playbackControlHandlerDup};
      ErrorMapper playbackControlMapper = new ErrorMapper();
      ListenerBridge playbackControlBridge = new ListenerBridge(new Handler(), handler, adConfig, playbackControlMapper, playbackControlHandlers);
      AdTimeline chromecastEventHandler = new AdTimeline(handler, 11);
      AdTimeline chromecastEventHandlerDup = new AdTimeline(handler, 11);

      AdTimeline[] chromecastHandlers = new AdTimeline[]{chromecastEventHandler, chromecastEventHandlerDup};
      // Obtained again rather than reusing the earlier value, so AdSetMapper gets its own instance
      // from AppUtils.obtain.
      jwApi = AppUtils.obtain();
      events.mapping.AdSetMapper chromecastMapper = new events.mapping.AdSetMapper(jwApi);
      AdSetBridge castEventBridge = new AdSetBridge(new Handler(), handler, adConfig, chromecastMapper, chromecastHandlers);

      AdTimeline advertisingEventHandlerDup = new AdTimeline(handler, 8);
      AdTimeline advertisingEventHandlerDupDup = new AdTimeline(handler, 8);

      AdTimeline[] advertisingEventHandlersDup = new AdTimeline[]{advertisingEventHandlerDup, advertisingEventHandlerDupDup};
      PipMapper advertisingEventMapperDup = new PipMapper();
      InterfaceBridge advertisingEventBridgeDup = new InterfaceBridge(new Handler(), handler, adConfig, "PipEventHandler", PipEvent.class, advertisingEventMapperDup, advertisingEventHandlersDup);

      // This linked pair with number 2 is what the SeekEvent bridge receives. adPauseResultA also
      // goes to PlaybackConfig, the cast module, AdRenderer, CacheBridge and
      // EventChannelDispatcher, and adPauseResultB goes to the cast module and PlayerCore.
      LinkedAdTimeline adPauseResultA = new LinkedAdTimeline(handler, playlistEventHandler, advertisingEventHandler, 2);
      LinkedAdTimeline adPauseResultB = new LinkedAdTimeline(handler, playlistEventHandler, advertisingEventHandler, 2);

      LinkedAdTimeline[] adPauseHandlers = new LinkedAdTimeline[]{adPauseResultA, adPauseResultB};
      events.mapping.SeekSetHolder seekEventMapperDup = new events.mapping.SeekSetHolder();
      InterfaceBridge seekEventBridgeDup = new InterfaceBridge(new Handler(), handler, adConfig, "SeekEventHandler", SeekEvent.class, seekEventMapperDup, adPauseHandlers);

      // The viewability category uses SdkHolder instead of a numbered timeline. Both holders are
      // later added as cacheManager listeners; logger also goes to WebAdBridge and PlayerCore, and
      // loggerDup to PlayerCore.
      SdkHolder logger = new SdkHolder(handler);
      SdkHolder loggerDup = new SdkHolder(handler);
      SdkHolder[] loggerHandlers = new SdkHolder[]{logger, loggerDup};
      events.mapping.ViewabilitySetHolder viewabilityEventMapper = new events.mapping.ViewabilitySetHolder();
      InterfaceBridge viewabilityEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "ViewabilityEventHandler", ViewabilityEvent.class, viewabilityEventMapper, loggerHandlers);

      AdTimeline gestureEventHandler = new AdTimeline(handler, 13);
      AdTimeline gestureEventHandlerDup = new AdTimeline(handler, 13);

      AdTimeline[] gestureHandlers = new AdTimeline[]{gestureEventHandler, gestureEventHandlerDup};
      events.mapping.VolumeSetHolder gestureEventMapper = new events.mapping.VolumeSetHolder();
      InterfaceBridge gestureEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "VolumeEventHandler", VolumeEvent.class, gestureEventMapper, gestureHandlers);
      AdTimeline notificationEventHandler = new AdTimeline(handler, 6);
      AdTimeline notificationEventHandlerDup = new AdTimeline(handler, 6);

      AdTimeline[] notificationHandlers = new AdTimeline[]{notificationEventHandler, notificationEventHandlerDup};
      GeneralMapper notificationEventMapper = new GeneralMapper();
      InterfaceBridge notificationEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "GeneralEventHandler", GeneralEvent.class, notificationEventMapper, notificationHandlers);
      AdTimeline uiEventHandler = new AdTimeline(handler, 12);
      AdTimeline uiEventHandlerDup = new AdTimeline(handler, 12);

      AdTimeline[] uiHandlers = new AdTimeline[]{uiEventHandler, uiEventHandlerDup};
      events.mapping.ResizeSetHolder uiEventMapper = new events.mapping.ResizeSetHolder();
      InterfaceBridge uiEventBridge = new InterfaceBridge(new Handler(), handler, adConfig, "ResizeEventHandler", ResizeEvent.class, uiEventMapper, uiHandlers);
      AdTimeline uiEventHandlerDup2 = new AdTimeline(handler, 4);
      AdTimeline uiEventHandlerDup3 = new AdTimeline(handler, 4);

      AdTimeline[] uiHandlersDup = new AdTimeline[]{uiEventHandlerDup2, uiEventHandlerDup3};
      events.mapping.CastSetHolder uiEventMapperDup = new events.mapping.CastSetHolder();
      InterfaceBridge uiEventBridgeDup = new InterfaceBridge(new Handler(), handler, adConfig, "CastEventHandler", CastEvent.class, uiEventMapperDup, uiHandlersDup);
      // Seventeen bridges in a fixed order, followed by the plugin list. Its requestBridge field
      // is read back and cast to AdRequestBridge several times below. That cast holds only while
      // the field carries the bridge built from adRequestHandlers.
      AdRulesOptions adRules = (new AdRulesOptions(advertisingEventBridge, playlistEventBridge, adRequestEventBridge, mediaControlEventBridge, manifestEventBridge, segmentEventBridge, captionEventBridge, seekEventBridge, playbackControlBridge, castEventBridge, advertisingEventBridgeDup, seekEventBridgeDup, viewabilityEventBridge, gestureEventBridge, notificationEventBridge, uiEventBridge, uiEventBridgeDup, pluginList));

      // Both sets list seventeen timelines in the same category order as the bridges in
      // AdRulesOptions, so position n in all three belongs to one category. For example, the
      // twelfth slot is adPauseResultA here, adPauseResultB in the second set and
      // seekEventBridgeDup in AdRulesOptions. Reordering one list without the others would
      // mismatch the categories.
      EventSetHolder advertisingEventMapperC = new EventSetHolder(advertisingEventHandler, playlistEventHandler, adRequestEventHandler, mediaControlHandler, manifestEventHandler, segmentEventHandler, captionEventHandler, seekEventHandler, playbackControlHandler, chromecastEventHandler, advertisingEventHandlerDup, adPauseResultA, logger, gestureEventHandler, notificationEventHandler, uiEventHandler, uiEventHandlerDup2);
      EventSetHolder playlistEventMapperC = new EventSetHolder(generalEventHandler, playlistEventHandlerDup, syncManager, mediaControlHandlerDup, manifestEventHandlerDup, segmentEventHandlerDup, captionEventHandlerDup, seekEventHandlerDup, playbackControlHandlerDup, chromecastEventHandlerDup, advertisingEventHandlerDupDup, adPauseResultB, loggerDup, gestureEventHandlerDup, notificationEventHandlerDup, uiEventHandlerDup, uiEventHandlerDup3);
      // Receives the rule options and both timeline sets, and is handed on to PreferencesUtils and
      // AdErrorMapper.
      r_2 eventChannelHolder = new r_2(adRules, 5, advertisingEventMapperC, playlistEventMapperC);
      // Passed to AdErrorMapper and PlayerCore; distinct from the AdCallbackAdapter inside the
      // listener chain.
      AdCallbackAdapter objectBox = new AdCallbackAdapter(21);


      AdAnalytics adAnalytics = new AdAnalytics();
      // Added first, so analytics is the first plugin attached at the end.
      pluginList.add(adAnalytics);
      ExoPlayerSettingImpl exoPlayerSettingImpl = new ExoPlayerSettingImpl();
      // One state object shared by EventLogger, AdRenderer and no other component built here.
      PlayerState playerState = new PlayerState(0);
      ControlsContainerView controlsContainerView = container.getControlsContainer();
      Lifecycle lifecycleA = androidAppInst.getLifecycle();
      // Wraps the owner's Lifecycle. LifecycleHelper is registered for ON_CREATE and ON_DESTROY
      // before the dispatcher is handed to the cast, logging, source, cache, ad and PiP
      // components.
      LifecycleEventDispatcher lifecycleEventsDispatcher = new LifecycleEventDispatcher(lifecycleA);
      LifecycleHelper lifecycleHelper = new LifecycleHelper();
      lifecycleEventsDispatcher.addObserver(LifecycleEvent.ON_CREATE, lifecycleHelper);
      lifecycleEventsDispatcher.addObserver(LifecycleEvent.ON_DESTROY, lifecycleHelper);
      AdCallbackHandler adCallbackHandler = new AdCallbackHandler(urlHandler, 0);
      // Same cast as in the rule-options note above. AdPlaybackHolder also takes the first
      // ad-request and playlist timelines and an AdCallbackHandler over urlHandler.
      AdRequestBridge adInternalBridge = (AdRequestBridge) adRules.requestBridge;
      AdPlaybackHolder adPlaybackHolder = new AdPlaybackHolder(androidContext, adRequestEventHandler, playlistEventHandler, adInternalBridge, adCallbackHandler);
      b_2 eventDispatcherB = new b_2();

      // Everything from here on assumes the main thread; a call from any other thread ends in
      // IllegalStateException and returns no player.
      if (Looper.myLooper() != Looper.getMainLooper()) {
         throw new IllegalStateException("Method must be called from the main thread!");
      } else {
         // listenerAdapter is subscribed to PLAYLIST_ITEM and SETUP_ERROR before the timelines are
         // passed to the rest of the components.
         playlistEventHandler.register(PlaylistEvent.PLAYLIST_ITEM, listenerAdapter);
         notificationEventHandler.register(GeneralEvent.SETUP_ERROR, listenerAdapter);
         // Holds thirteen first-set timelines; the cast, PiP, seek-options and viewability ones
         // are not included. It is the config object passed to almost every controller below.
         PlaybackConfig playbackConfig = new PlaybackConfig(adRequestEventHandler, advertisingEventHandler, mediaControlHandler, manifestEventHandler, segmentEventHandler, playlistEventHandler, playbackControlHandler, adPauseResultA, gestureEventHandler, captionEventHandler, uiEventHandler, notificationEventHandler, uiEventHandlerDup2, jwpConfig);
         HandlerHolder handlerHolder = new HandlerHolder(handler);
         DeviceHelper deviceHelper = new DeviceHelper(androidContext);
         FeatureFlags featureFlags = new FeatureFlags(androidContext, false);
         EventChannel eventChannel = new EventChannel(dispatcher);
         // The EventChannel is wrapped here and read back later through getEventChannel for
         // EventChannelBinder.
         RequestHolder channelRequests = new RequestHolder(dispatcher, eventChannel);
         com.jwplayer.api.b.a.h_2 apiHandler = new com.jwplayer.api.b.a.h_2();
         com.longtailvideo.jwplayer.f.c.a_2 playbackApiAdapter = new com.longtailvideo.jwplayer.f.c.a_2(dispatcher, apiHandler);
         com.longtailvideo.jwplayer.f.c.d_2 castStateHolder = new com.longtailvideo.jwplayer.f.c.d_2();
         // Built over channelRequests, unlike the earlier urlCache, which is built over the
         // dispatcher; this one goes to AdErrorMapper.
         UrlCache beta = new UrlCache(channelRequests);
         EventSubscriber eventSubscriber = new EventSubscriber(androidContext, adRequestEventHandler, advertisingEventHandler);
         UrlResolver adUrlResolver = new UrlResolver(dispatcher);
         EventQueue eventQueue = new EventQueue(dispatcher);
         // Same model-prefix test as at the start, kept as a boolean because it is also passed to
         // AdErrorMapper.
         boolean isFireTv = device.startsWith("AFT");

         // The availability check runs again. When the first lookup found the class, the
         // remembered flag skips the lookup, but f_2.a is still called again.
         AdapterImpl2 chromecastModuleWrapper2 = AdapterImpl2.CHROMECAST;
         if (!chromecastModuleWrapper2.available) {
            chromecastModuleWrapper2.available = AndroidUtils.classExists("com.jwplayer.modules.ChromecastModuleIndicator");
         }
         boolean hasChromecast2 = false;
         if (chromecastModuleWrapper2.available) {
            new f_2();
            hasChromecast2 = f_2.a(androidContext);
         }

         // Stays null unless cast is offered. AnalyticsRequestSequencer, PlayerController and
         // ProviderProcessor all receive it whether or not it is null.
         g_2 adapterHelperChromecast = null;
         if (!isFireTv && hasChromecast2) {
            com.jwplayer.a.a_2 chromecastListenerInterface = new com.jwplayer.a.a_2(dispatcher);
            com.jwplayer.a.h_2 chromecastInterface2 = new com.jwplayer.a.h_2(castContext, chromecastManager, chromecastListenerInterface, handler, lifecycleEventsDispatcher, notificationEventHandler, castStateHolder, adConfig);

            i_2 chromecastModule = new i_2(castContext, chromecastListenerInterface, handler, AppUtils.obtain(), new com.jwplayer.a.d_2(new com.jwplayer.api.b.a.h_2()), adPauseResultA, adPauseResultB, advertisingEventHandler, advertisingEvent, adRequestEventHandler, playbackApiAdapter, adConfig, eventDispatcherB);
            // The cast module joins the plugin list, so it is attached to the player along with
            // the others at the end.
            pluginList.add(chromecastModule);
            adapterHelperChromecast = new g_2(chromecastModule, chromecastInterface2);
         }

         AdTagSettings share = BitmapUtil.create();
         // Returns a pair. Its first element is used as RequestSettings for DispatchHolder and its
         // second as StorageRequestManager for PlayerController.
         RequestHolder requestSequencer = PreferencesUtils.buildRequestHolder(adConfig, androidContext, handler, eventChannelHolder, listenerAdapter, (AdRequestBridge) adRules.requestBridge, dispatcher);
         ActiveSessionHolder activeSessionHolder = new ActiveSessionHolder(notificationEventHandler);
         // createProviders builds the provider list that ProviderTracker wraps. registerProviders
         // then takes the same arguments except adConfig. The tracker is later shared by the IMA
         // pieces, CacheBridge, ProviderProcessor and AdAnalyticsBridge.
         ArrayList defaultAdBreakListeners = AdErrorMapper.createProviders(lifecycleEventsDispatcher, adConfig, handler, androidContext, container, exoPlayerSettingImpl, eventChannelHolder, playbackConfig, adAnalytics, listenerAdapter, objectBox, isFireTv, pluginList, beta, activeSessionHolder, advertisingEvent, playbackApiAdapter, purchaseTask);
         ProviderTracker providerTracker = new ProviderTracker(defaultAdBreakListeners, handler, adConfig);
         AdErrorMapper.registerProviders(lifecycleEventsDispatcher, handler, androidContext, container, exoPlayerSettingImpl, eventChannelHolder, playbackConfig, adAnalytics, listenerAdapter, objectBox, isFireTv, pluginList, beta, activeSessionHolder, advertisingEvent, playbackApiAdapter, purchaseTask);
         // The label string is passed to EventLogger together with the application context.
         String clientLibrary = "4.19.0+6";
         Context appContext2 = androidContext.getApplicationContext();
         EventLoggingHolder eventLoggingHolder = new EventLoggingHolder(androidContext, lifecycleEventsDispatcher);
         EventLoggingAdapter eventLoggingAdapter = new EventLoggingAdapter(0);
         EventLogger eventLogger = new EventLogger(container, clientLibrary, appContext2, advertisingEventHandler, gestureEventHandler, uiEventHandler, notificationEventHandler, eventLoggingHolder, lifecycleEventsDispatcher, eventLoggingAdapter, playerState);
         StorageHelper storageHelper = StorageHelperFactory.create(androidContext);
         AnalyticsRequestSequencer analyticsRequestSequencer = new AnalyticsRequestSequencer(dispatcher, playbackConfig, adapterHelperChromecast, adPlaybackHolder);
         StorageRequestManager storageRequestManager = (StorageRequestManager) requestSequencer.second;
         // Takes almost every shared piece, including the possibly null cast helper. Its
         // pipPresenter is filled in later because the presenter needs PlaybackController, which
         // in turn needs this controller.
         PlayerController mediaControllerFactory = new PlayerController(androidContext, lifecycleEventsDispatcher, handler, adConfig, container, jwpConfig, adRequestEventHandler, playlistEventHandler, notificationEventHandler, uiEventHandlerDup2, uiEventHandler, uiEventHandlerDup, playbackConfig, handlerHolder, storageHelper, eventQueue, listenerAdapter, deviceHelper, featureFlags, dispatcher, channelRequests, share, storageRequestManager, controlsContainerView, adPlaybackHolder, adapterHelperChromecast, providerTracker, analyticsRequestSequencer);
         AnalyticsRenderer analyticsRenderer = new AnalyticsRenderer(androidContext, container, handler, playbackConfig);
         SourceManager sourceManager = new SourceManager(androidContext, lifecycleEventsDispatcher, container, handler, playbackConfig, exoPlayerSettingImpl, advertisingEventHandler, captionEventHandler, uiEventHandler, analyticsRenderer, callbackRelay, purchaseTask);
         // The IMA pieces are built only when the module's indicator class exists. The flag on
         // AdapterImpl2.IMA is remembered the same way as the cast flag.
         AdapterImpl2 imaModuleWrapper = AdapterImpl2.IMA;
         if (!imaModuleWrapper.available) {
            imaModuleWrapper.available = AndroidUtils.classExists("com.jwplayer.modules.ImaModuleIndicator");
         }
         if (imaModuleWrapper.available) {
            LayoutMonitor layoutMonitor = new LayoutMonitor(providerTracker, 16);
            AdTagSource generalEventMapper2 = new AdTagSource();
            AdTagLoader generalEventHandlerA = new AdTagLoader();
            int apiLevel = Build.VERSION.SDK_INT;
            // Gets the ad ViewGroup and the running API level read just above.
            WebViewWatcher baseWebViewHolder = new WebViewWatcher(viewGroup, apiLevel);
            ImaSdkFactory waterfallAdListener1 = ImaSdkFactory.getInstance();
            // No reference to the WebAdBridge is kept in this method. It receives the shared
            // dispatcher, sourceManager, mediaControllerFactory, logger and adUrlResolver.
            new WebAdBridge(androidContext, lifecycleEventsDispatcher, adConfig, handler, dispatcher, viewGroup, layoutMonitor, baseWebViewHolder, sourceManager, mediaControllerFactory, playbackConfig, logger, advertisingEventHandler, generalEventMapper2, generalEventHandlerA, waterfallAdListener1, activeSessionHolder, adUrlResolver);
            AdTagResolver interfaceBridgeA = new AdTagResolver();
            // As with WebAdBridge, the AdRenderer object is not stored here.
            new AdRenderer(viewGroup, adConfig, handler, androidContext, lifecycleEventsDispatcher, mediaControllerFactory, analyticsRequestSequencer, dispatcher, adRequestEventHandler, playlistEventHandler, adPauseResultA, playerState, providerTracker, interfaceBridgeA, notificationEventHandler, adUrlResolver);
         }

         // Built for its constructor only; nothing keeps the reference in this method.
         new App_AdFlowController(adConfig, mediaControllerFactory, analyticsRequestSequencer, advertisingEventHandler, notificationEventHandler);
         CacheAdapterHolder bridgeCallback = new CacheAdapterHolder();
         AdTagCache adTagCache = new AdTagCache();
         RequestSettings requestSettings = (RequestSettings) requestSequencer.first;
         // Combines the RequestSettings half of the request pair with the storage helper; the
         // result goes to PlayerCore.
         DispatchHolder dispatcherB = new DispatchHolder(androidContext, adConfig, requestSettings, storageHelper, bridgeCallback, adTagCache);
         FeatureFlags adCallback = new FeatureFlags(androidContext, false);
         UrlResolver stringUtils = new UrlResolver(dispatcher);
         VideoRequestSequencer videoRequestSequencer = new VideoRequestSequencer(dispatcher, playbackConfig);
         ProviderProcessor providerProcessor = new ProviderProcessor(providerTracker, adapterHelperChromecast);
         t_2 channelApi = AppUtils.obtain();
         // The same EventChannel that channelRequests wrapped earlier, now bound through
         // EventChannelBinder, which is also not stored.
         EventChannel adTimeline = channelRequests.getEventChannel();
         new EventChannelBinder(handler, adConfig, adTimeline, channelApi);
         EventQueue advertisingListener = new EventQueue(dispatcher);

         CacheManager cacheManager = new CacheManager(lifecycleEventsDispatcher, container, advertisingListener, notificationEventHandler, advertisingEventHandler);

         CacheBridge cacheBridge = new CacheBridge(adPauseResultA, adRequestEventHandler, playlistEventHandler, providerTracker);
         // CacheBridge is both a plugin and a direct PlayerCore argument.
         pluginList.add(cacheBridge);
         AccessibilityManager accessibilityManager = (AccessibilityManager) androidContext.getSystemService("accessibility");
         AdPlaybackBridge adPlaybackBridge = new AdPlaybackBridge(lifecycleEventsDispatcher, handler, adRequestEventHandler, playlistEventHandler, advertisingEventHandler, uiEventHandlerDup2, accessibilityManager);
         // Both SdkHolders are added to the cache manager's copy-on-write listener set, which
         // ignores a second add of the same object.
         CopyOnWriteArraySet rl = cacheManager.listeners;
         rl.add(logger);
         rl.add(loggerDup);


         BackgroundPlaybackFactory backgroundPlaybackFactory = new BackgroundPlaybackFactory(notificationEventHandler, adRequestEventHandler, playlistEventHandler, advertisingEventHandler);
         PlaylistHelper helper2 = new PlaylistHelper(androidContext, playlistEventHandler);
         PlayerResources appInst = LifecycleHelper.createResources(androidContext);
         io.bidmachine.g_2 bidHelper = new io.bidmachine.g_2(16);
         DefaultSettings handlerInner = new DefaultSettings();
         // A separate PurchaseTask built with false, independent of the purchaseTask parameter; it
         // goes only to EventChannelDispatcher.
         PurchaseTask dispatcherA = new PurchaseTask(androidContext, false);
         EventChannelDispatcher eventChannelDispatcher = new EventChannelDispatcher(appInst, playlistEventHandler, adPauseResultA, notificationEventHandler, bidHelper, handlerInner, dispatcherA);
         EventChannel factory = new EventChannel(dispatcher);
         EventHelper eventHelper = new EventHelper(androidContext, analyticsRequestSequencer, factory, advertisingEventHandler, playlistEventHandler, notificationEventHandler, playbackConfig, mediaControllerFactory);
         // Null when cast was not offered, since castContext then stayed null.
         SessionManager sessionManager = castContext != null ? castContext.getSessionManager() : null;
         // Gathers the playback-side pieces, including the first timeline set, the plugin list,
         // the possibly null cast objects and the F0_2 instance built early on.
         PlaybackController playbackController = new PlaybackController(adCallback, backgroundPlaybackFactory, advertisingEventMapperC, mediaControllerFactory, analyticsRequestSequencer, handler, adPlaybackBridge, pluginList, helper2, chromecastManager, sessionManager, advertisingEvent, eventChannelDispatcher, inner2, stringUtils, videoRequestSequencer, urlCache, providerProcessor, adPlaybackHolder, factory, eventHelper, eventDispatcherB);

         c0_2 holderA = new c0_2(controlsContainerView, handler, playbackController, androidAppInst);

         Rational aspectRatioDefault = new Rational(42, 100);
         Rational aspectRatioSmall = new Rational(23, 10);

         // The presenter receives playbackController and syncManager, then is stored on
         // mediaControllerFactory to close the dependency loop between the two.
         PictureInPicturePresenter pictureInPicturePresenter = new PictureInPicturePresenter(analyticsRequestSequencer, playbackController, playbackConfig, (AdRequestBridge) adRules.requestBridge, syncManager, advertisingEventHandler, generalEvent, container, lifecycleEventsDispatcher);
         mediaControllerFactory.pipPresenter = pictureInPicturePresenter;
         AdAnalyticsBridge adManagerController = new AdAnalyticsBridge(providerTracker);
         // PlayerCore gets the second member of each timeline pair, in the same category order as
         // the second EventSetHolder, plus the shared controllers.
         PlayerCore player = new PlayerCore(lifecycleEventsDispatcher, handler, adConfig, mediaControllerFactory, dispatcherB, playbackConfig, handlerHolder, cacheBridge, objectBox, adAnalytics, listenerAdapter, cacheManager, (AdRequestBridge) adRules.requestBridge, logger, syncManager, generalEventHandler, mediaControlHandlerDup, manifestEventHandlerDup, segmentEventHandlerDup, captionEventHandlerDup, seekEventHandlerDup, playlistEventHandlerDup, playbackControlHandlerDup, chromecastEventHandlerDup, advertisingEventHandlerDupDup, adPauseResultB, loggerDup, gestureEventHandlerDup, notificationEventHandlerDup, uiEventHandlerDup, uiEventHandlerDup3, playbackController, holderA, pictureInPicturePresenter, adManagerController, inner2, analyticsRequestSequencer);

         // Added after the player exists and just before the attach loop; a null
         // adCallbackProvider is tolerated because null entries are skipped there.
         pluginList.add(adCallbackProvider);

         // On the main thread, layout binding and plugin attachment happen before the player is
         // returned. Otherwise the same work is posted to the shared handler.
         if (Looper.myLooper() == Looper.getMainLooper()) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            LayoutBinder layoutBinder = (LayoutBinder) handlerHolder.layoutBinder;
            // An existing binder only gets the container's current layout parameters.
            if (layoutBinder != null) {
               layoutBinder.updateLayoutParams(lp);
            }

            // A binder is created only when none exists and the context is an Activity; for any
            // other context it stays null.
            if (handlerHolder.layoutBinder == null && androidContext instanceof Activity) {
               Activity act = (Activity) androidContext;
               AdValueProvider activityBinding = new AdValueProvider(8);
               AdValueProvider adProviderHandler1 = new AdValueProvider(activityBinding, 19);
               Context appContext1 = container.getContext();
               ActivityContext activityContext = new ActivityContext(act, appContext1);
               // The new binder is built from the activity, the shared handler, the owner's
               // Lifecycle, the container and an ActivityContext.
               handlerHolder.layoutBinder = adProviderHandler1.create(act, handler, androidAppInst.getLifecycle(), container, activityContext);
            }

            // Runs in insertion order, which includes any entries that other components added to
            // the shared list during construction. Each non-null plugin gets attach with the
            // finished player.
            for (AdPlugin plugin : (ArrayList<AdPlugin>) pluginList) {
               if (plugin != null) {
                  plugin.attach(player);
               }
            }
         } else {
            // PlayerFactoryHelper receives the same inputs to do the layout and plugin work later
            // on the shared handler, so the player may be returned before its plugins are
            // attached.
            handler.post(new PlayerFactoryHelper(handlerHolder, container, androidContext, handler, androidAppInst, pluginList, player, 0));
         }

         return player;
      }
   }


}
