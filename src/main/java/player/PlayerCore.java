/*
 * Coordinates one media player instance. The constructor stores its collaborators, subscribes the
 * instance to lifecycle resume, pause and destroy notifications and seeds a timer entry. The
 * callback methods then stamp timer start times, fold elapsed time into timer entries, and tear
 * everything down. configure checks an ID string, rebuilds and stores the player config, resets
 * component state, and applies the config and the enabled control components on the main thread.
 * Two dispatch methods map each integer event type to one event channel and either remove or add a
 * listener there. The destroyed flag set during teardown makes later configure calls do nothing.
 */
package player;

import app.ads6.AdCallbackAdapter;
import adconfig.AdConfig2;
import ads.AdManager;
import api.AdEventListener;
import api.AdMessage;
import components.ComponentRegistry;
import components.ComponentState;
import converters.ValueConverter;
import playback2.CuePointManager;
import videoplayer.DeferredActionRunnable;
import enums.EventTypes;
import errors.ErrorReporter;
import events.AdEventDispatcher;
import events.PlaybackConfig;
import app.holder.DispatchHolder;
import lifecycle.LifecycleEvent;
import app.lifecycle.PrimaryCallback;
import app.lifecycle.SecondaryCallback;
import app.lifecycle.TertiaryCallback;
import ads.base.AbstractAdHelper;
import ads.base.AdTimeline;
import listeners.AdapterImpl;
import ads.base.SdkHolder;
import app.network.ConfigOptions;
import app.pip.PictureInPicturePresenter;
import playback.PlaybackSession;
import session.SessionFactory;
import session.SessionHolder;
import setup.ControlsConfig;
import setup.PlayerConfigBuilder;
import app.ads7.DispatchTask;
import telemetry.Telemetry;
import timing.TimerEntry;
import timing.TimerRegistry;
import app.tracks.PlaybackController;
import tracks.TaskQueue;
import ui.ComponentAware;
import ui.ComponentType;
import util.StringFormats;
import app.player3.BaseAdViewModel;
import views.ViewCallback;

import eventtypes.AdEvent;
import eventtypes.AudioEvent;
import eventtypes.CaptionEvent;
import eventtypes.ControlEvent;
import eventtypes.ExtensionEvent;
import eventtypes.MetaEvent;
import eventtypes.MetadataEvent;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerViewEvent;
import eventtypes.PlaylistEvent;
import eventtypes.PositionEvent;
import eventtypes.QualityEvent;
import eventtypes.ReadyEvent;
import eventtypes.SeekEvent;
import eventtypes.ViewEvent;
import eventtypes.ViewportEvent;
import eventtypes.VolumeEvent;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2;

import io.bidmachine.c0_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements the three lifecycle callback interfaces and ComponentAware. The constructor hands
 * this instance to the lifecycle dispatcher, and nothing in this class calls onReady, onTick or
 * onEvent itself.
 */
public final class PlayerCore implements PrimaryCallback, SecondaryCallback, TertiaryCallback, ComponentAware {
    /**
     * Set only by onEvent and never cleared. configure checks it first and returns without doing
     * anything once it is true.
     */
    public boolean destroyed;
    /**
     * Holds timer registries. The constructor adds exactly one, and onReady and onTick walk the
     * whole set. Its iterators read a snapshot taken when iteration starts, so adding a registry
     * during a walk does not disturb the walk, and adding the same registry twice keeps one copy.
     */
    public final CopyOnWriteArraySet timerRegistries = new CopyOnWriteArraySet<>();
    /**
     * Posting target for two tasks. The constructor posts a PlayerTask built from the dispatch
     * holder with 0, and onEvent posts one built from this core with 1. Posted tasks run after the
     * posting method returns, not inline.
     */
    public final Handler handler;
    /**
     * Told about fullscreen changes and, at the end of configure, about the newly built config.
     */
    public final AdEventDispatcher eventDispatcher;
    /**
     * Its config field is replaced by the rebuilt config on each configure call that gets past the
     * destroyed check.
     */
    public final PlaybackConfig playbackConfig;
    /**
     * Only its view is read here, in onFullscreenChanged, and that view may be null.
     */
    public final AdManager adManager;
    public final F0_2 hostView;
    /**
     * Gains sdkHolder and extensionEvents in onReady and loses both in onEvent.
     */
    public final TaskQueue taskQueue;
    /**
     * Receives the invalid-ID warning raised by configure.
     */
    public final ErrorReporter errorReporter;
    public final SdkHolder sdkHolder;
    /**
     * Channel for the PlaybackEvent types: play, pause, buffer, idle, warning, error, complete,
     * first frame and playback rate change.
     */
    public final AdapterImpl playbackEvents;
    /**
     * Receives every AdEvent registration and removal in both dispatch methods, case numbers 45
     * through 66.
     */
    public final AdTimeline valvaBex;
    public final AdTimeline audioEvents;
    public final AdTimeline metadataEvents;
    public final AdTimeline captionEvents;
    public final AdTimeline controlEvents;
    public final AdapterImpl metaEvents;
    public final AdTimeline playlistEvents;
    public final AdTimeline qualityEvents;
    public final AdTimeline playerViewEvents;
    public final AdTimeline viewEvents;
    /**
     * Channel for seek, seeked and time events.
     */
    public final AdapterImpl seekEvents;
    /**
     * Typed as SdkHolder, unlike the other channels. It is queued next to sdkHolder in onReady and
     * removed with it in onEvent, and the dispatch methods use it for ExtensionEvent.INSTANCE.
     */
    public final SdkHolder extensionEvents;
    public final AdTimeline volumeEvents;
    public final AdTimeline readyEvents;
    public final AdTimeline viewportEvents;
    public final AdTimeline positionEvents;
    /**
     * Read only by getComponent. configure and onEvent reach a registry through
     * componentContainer.a instead, so these paths see the same map only when both refer to one
     * object.
     */
    public final ComponentRegistry componentRegistry;
    /**
     * Its fields a, b and c are cast to ComponentRegistry, Handler and ConfigOptions by configure
     * and onEvent.
     */
    public final c0_2 componentContainer;
    public final PictureInPicturePresenter pictureInPicturePresenter;
    /**
     * Detached in onEvent: removed from its owner's session set, then its owner and session are
     * cleared.
     */
    public final SessionHolder sessionHolder;
    public final Telemetry telemetry;

    /**
     * Fields are assigned in parameter order. The thirteen AdTimeline, three AdapterImpl and two
     * SdkHolder arguments are told apart only by position, so a caller that swaps two of them
     * wires events to the wrong channel without any error.
     */
    public PlayerCore(LifecycleEventDispatcher lifecycleEventDispatcher, Handler handler, AdConfig2 adConfig2, AdEventDispatcher adEventDispatcher, DispatchHolder dispatchHolder, PlaybackConfig playbackConfig, AdManager adManager, CuePointManager cuePointManager, AdCallbackAdapter adCallbackAdapter, SessionFactory sessionFactory, TimerRegistry timerRegistry, TaskQueue taskQueue, ErrorReporter errorReporter, SdkHolder sdkHolder, AdapterImpl adapterImpl, AdTimeline adTimeline, AdTimeline adTimeline2, AdTimeline adTimeline3, AdTimeline adTimeline4, AdTimeline adTimeline5, AdapterImpl adapterImpl2, AdTimeline adTimeline6, AdTimeline adTimeline7, AdTimeline adTimeline8, AdTimeline adTimeline9, AdapterImpl adapterImpl3, SdkHolder sdkHolder2, AdTimeline adTimeline10, AdTimeline adTimeline11, AdTimeline adTimeline12, AdTimeline adTimeline13, ComponentRegistry componentRegistry, c0_2 componentContainer, PictureInPicturePresenter pictureInPicturePresenter, SessionHolder sessionHolder, F0_2 hostView, Telemetry telemetry) {
        this.handler = handler;
        this.eventDispatcher = adEventDispatcher;
        this.playbackConfig = playbackConfig;
        this.adManager = adManager;
        this.hostView = hostView;
        this.taskQueue = taskQueue;
        this.errorReporter = errorReporter;
        this.sdkHolder = sdkHolder;
        this.playbackEvents = adapterImpl;
        this.valvaBex = adTimeline;
        this.audioEvents = adTimeline2;
        this.metadataEvents = adTimeline3;
        this.captionEvents = adTimeline4;
        this.controlEvents = adTimeline5;
        this.metaEvents = adapterImpl2;
        this.playlistEvents = adTimeline6;
        this.qualityEvents = adTimeline7;
        this.playerViewEvents = adTimeline8;
        this.viewEvents = adTimeline9;
        this.seekEvents = adapterImpl3;
        this.extensionEvents = sdkHolder2;
        this.volumeEvents = adTimeline10;
        this.readyEvents = adTimeline11;
        this.viewportEvents = adTimeline12;
        this.positionEvents = adTimeline13;
        this.componentRegistry = componentRegistry;
        this.componentContainer = componentContainer;
        this.pictureInPicturePresenter = pictureInPicturePresenter;
        this.sessionHolder = sessionHolder;
        this.telemetry = telemetry;
        // The same instance is registered for resume, pause and destroy. Nothing in this class
        // removes these registrations, including the teardown in onEvent.
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        
        // Queued, not run. The PlayerTask executes on the handler's looper after construction
        // completes, so it sees every field assigned above.
        handler.post(new PlayerTask(dispatchHolder, 0));

        // The set is new for each instance, so after this add it holds only the passed registry,
        // and the loop below touches only that registry.
        final CopyOnWriteArraySet copyOnWriteArraySet = this.timerRegistries;
        copyOnWriteArraySet.add(timerRegistry);
        // every registered timer registry gets an "se" entry
        Iterator iterator = copyOnWriteArraySet.iterator();
        while (iterator.hasNext()) {
            TimerRegistry timerRegistry2 = (TimerRegistry) iterator.next();
            // The getClass call only forces a NullPointerException if the set held a null element.
            timerRegistry2.getClass();
            TimerEntry timerEntry = new TimerEntry("se");
            // put replaces any earlier entry keyed "se", so a timer already stored under that key
            // is swapped for a new TimerEntry object.
            timerRegistry2.timers.entries.put("se", timerEntry);
        }
    }

    /**
     * Queues sdkHolder, then extensionEvents, on the task queue. It then adds the time passed
     * since each registry's last start stamp to every entry of that registry. onEvent removes the
     * same two objects, so the pair enters and leaves the queue together.
     */
    @Override
    public final void onReady() {
        final TaskQueue taskQueue = this.taskQueue;
        taskQueue.tasks.add(this.sdkHolder);
        taskQueue.tasks.add(this.extensionEvents);

        CopyOnWriteArraySet copyOnWriteArraySet = this.timerRegistries;
        Iterator it = copyOnWriteArraySet.iterator();
        while (it.hasNext()) {
            TimerRegistry timerRegistry;
            TimerEntry timerEntry;
            timerRegistry = (TimerRegistry) it.next();
            // A registry whose startTime is 0 or less is skipped. startTime is not reset here, so
            // a second onReady with no onTick in between measures again from the same stamp and
            // adds the overlap a second time.
            if (timerRegistry.startTime > 0L) {
                // elapsedRealtime counts milliseconds since boot, including deep sleep, so the gap
                // is unaffected by wall-clock changes. Example: a startTime of 40000 and a current
                // reading of 43250 give 3250, which the loop below adds to each entry's elapsed.
                long elapsedRealtime = SystemClock.elapsedRealtime() - timerRegistry.startTime;
                
                // Every entry in the registry gets the same increment, including the "se" entry
                // seeded by the constructor.
                Iterator it2 = timerRegistry.timers.entries.entrySet().iterator();
                while (it2.hasNext()) {
                    timerEntry = (TimerEntry) ((Map.Entry) it2.next()).getValue();
                    timerEntry.elapsed += elapsedRealtime;
                }
            }
        }
    }

    /**
     * Stamps every registry with the current elapsedRealtime, and the next onReady measures from
     * that stamp. A later onTick overwrites the stamp without folding in the time since the
     * previous one.
     */
    @Override
    public final void onTick() {
        // The getClass call only forces a NullPointerException if the presenter field is null.
        // Nothing else is done with the presenter here.
        this.pictureInPicturePresenter.getClass();
        Iterator it = this.timerRegistries.iterator();
        while (it.hasNext()) {
            TimerRegistry timerRegistry;
            timerRegistry = (TimerRegistry) it.next();
            timerRegistry.getClass();
            timerRegistry.startTime = SystemClock.elapsedRealtime();

        }
    }

    /**
     * Looks the type up in this registry's component map and casts the hit to BaseAdViewModel. A
     * missing key gives null, and so does a key mapped to null. A stored value of another type
     * fails with ClassCastException.
     */
    public final BaseAdViewModel getComponent(ComponentType componentType) {
        ComponentRegistry component_registry = this.componentRegistry;

        return component_registry.components.containsKey(componentType) ? (BaseAdViewModel) component_registry.components.get(componentType) : null;
    }

    /**
     * Removes adEventListener from the channel matching each requested event type. It returns true
     * only if every removal reported true. An empty argument list returns true without touching
     * any channel. Example: types mapping to 28 and 29 remove the listener for play and pause from
     * playbackEvents. If the pause removal returns false, the result is false, but the play
     * removal has still happened.
     */
    public final boolean allListenersMatch(AdEventListener adEventListener, int... iArr) {
        boolean z = true;
        for (int i : iArr) {
            // Each raw int becomes an EventTypes ordinal and then a case number through
            // SwitchMap.eventTypes. The case number, not the int passed in, selects the channel
            // below.
            int i2 = SwitchMap.eventTypes[EventTypes.ordinal(i)];
            // These locals only shorten the case bodies. The fields are final, so every pass sees
            // the same channels.
            AbstractAdHelper metaEvents = this.metaEvents;
            AbstractAdHelper viewEvents = this.viewEvents;
            AbstractAdHelper readyEvents = this.readyEvents;
            AbstractAdHelper volumeEvents = this.volumeEvents;
            AbstractAdHelper audioEvents = this.audioEvents;
            AbstractAdHelper playerViewEvents = this.playerViewEvents;
            AbstractAdHelper captionEvents = this.captionEvents;
            AbstractAdHelper controlEvents = this.controlEvents;
            AbstractAdHelper playlistEvents = this.playlistEvents;
            AbstractAdHelper seekEvents = this.seekEvents;
            AbstractAdHelper qualityEvents = this.qualityEvents;
            AbstractAdHelper playbackEvents = this.playbackEvents;
            AbstractAdHelper valvaBex = this.valvaBex;
            boolean removeListener;
            switch (i2) {
                case 1:
                    removeListener = playerViewEvents.removeListener(PlayerViewEvent.PLAY, adEventListener);
                    break;
                case 2:
                    removeListener = playerViewEvents.removeListener(PlayerViewEvent.CLOSE, adEventListener);
                    break;
                case 3:
                    removeListener = playerViewEvents.removeListener(PlayerViewEvent.OPEN, adEventListener);
                    break;
                case 4:
                    removeListener = captionEvents.removeListener(CaptionEvent.CAPTION_TEXT, adEventListener);
                    break;
                case 5:
                    removeListener = captionEvents.removeListener(CaptionEvent.CAPTIONS_LIST, adEventListener);
                    break;
                case 6:
                    removeListener = captionEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, adEventListener);
                    break;
                case 7:
                    removeListener = metaEvents.removeListener(MetaEvent.META, adEventListener);
                    break;
                case 8:
                    removeListener = metaEvents.removeListener(MetaEvent.METADATA_CUE_PARSED, adEventListener);
                    break;
                case 9:
                    // metadataEvents, extensionEvents, viewportEvents and positionEvents are read
                    // straight from fields, and each serves a single event constant.
                    removeListener = this.metadataEvents.removeListener(MetadataEvent.INSTANCE, adEventListener);
                    break;
                case 10:
                    removeListener = controlEvents.removeListener(ControlEvent.CONTROLS, adEventListener);
                    break;
                case 11:
                    removeListener = controlEvents.removeListener(ControlEvent.CONTROLBAR_VISIBILITY, adEventListener);
                    break;
                case 12:
                    removeListener = playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, adEventListener);
                    break;
                case 13:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.COMPLETE, adEventListener);
                    break;
                case 14:
                    removeListener = controlEvents.removeListener(ControlEvent.DISPLAY_CLICK, adEventListener);
                    break;
                case 15:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.FIRST_FRAME, adEventListener);
                    break;
                case 16:
                    removeListener = seekEvents.removeListener(SeekEvent.SEEKED, adEventListener);
                    break;
                case 17:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, adEventListener);
                    break;
                case 18:
                    removeListener = this.extensionEvents.removeListener(ExtensionEvent.INSTANCE, adEventListener);
                    break;
                // Case numbers 19, 20 and 21 throw ClassCastException at once. Removals already
                // done for earlier types in the same call stay done, and no result is returned.
                case 19:
                    throw new ClassCastException();
                case 20:
                    throw new ClassCastException();
                case 21:
                    throw new ClassCastException();
                case 22:
                    removeListener = viewEvents.removeListener(ViewEvent.OPEN, adEventListener);
                    break;
                case 23:
                    removeListener = viewEvents.removeListener(ViewEvent.CLOSE, adEventListener);
                    break;
                case 24:
                    removeListener = readyEvents.removeListener(ReadyEvent.READY, adEventListener);
                    break;
                case 25:
                    removeListener = readyEvents.removeListener(ReadyEvent.SETUP_ERROR, adEventListener);
                    break;
                case 26:
                    removeListener = playlistEvents.removeListener(PlaylistEvent.PLAYLIST, adEventListener);
                    break;
                case 27:
                    removeListener = playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, adEventListener);
                    break;
                case 28:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.PLAY, adEventListener);
                    break;
                case 29:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.PAUSE, adEventListener);
                    break;
                case 30:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.BUFFER, adEventListener);
                    break;
                case 31:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.IDLE, adEventListener);
                    break;
                case 32:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.WARNING, adEventListener);
                    break;
                case 33:
                    removeListener = playbackEvents.removeListener(PlaybackEvent.ERROR, adEventListener);
                    break;
                case 34:
                    removeListener = seekEvents.removeListener(SeekEvent.SEEK, adEventListener);
                    break;
                case 35:
                    removeListener = seekEvents.removeListener(SeekEvent.TIME, adEventListener);
                    break;
                case 36:
                    removeListener = this.viewportEvents.removeListener(ViewportEvent.INSTANCE, adEventListener);
                    break;
                case 37:
                    removeListener = this.positionEvents.removeListener(PositionEvent.INSTANCE, adEventListener);
                    break;
                case 38:
                    removeListener = qualityEvents.removeListener(QualityEvent.LEVELS, adEventListener);
                    break;
                case 39:
                    removeListener = qualityEvents.removeListener(QualityEvent.LEVELS_CHANGED, adEventListener);
                    break;
                case 40:
                    removeListener = qualityEvents.removeListener(QualityEvent.VISUAL_QUALITY, adEventListener);
                    break;
                case 41:
                    removeListener = audioEvents.removeListener(AudioEvent.AUDIO_TRACKS, adEventListener);
                    break;
                case 42:
                    removeListener = volumeEvents.removeListener(VolumeEvent.MUTE, adEventListener);
                    break;
                case 43:
                    removeListener = volumeEvents.removeListener(VolumeEvent.VOLUME, adEventListener);
                    break;
                case 44:
                    removeListener = audioEvents.removeListener(AudioEvent.AUDIO_TRACK_CHANGED, adEventListener);
                    break;
                case 45:
                    removeListener = valvaBex.removeListener(AdEvent.AD_BREAK_START, adEventListener);
                    break;
                case 46:
                    removeListener = valvaBex.removeListener(AdEvent.AD_BREAK_END, adEventListener);
                    break;
                case 47:
                    removeListener = valvaBex.removeListener(AdEvent.AD_BREAK_IGNORED, adEventListener);
                    break;
                case 48:
                    removeListener = valvaBex.removeListener(AdEvent.AD_CLICK, adEventListener);
                    break;
                case 49:
                    removeListener = valvaBex.removeListener(AdEvent.AD_COMPANIONS, adEventListener);
                    break;
                case 50:
                    removeListener = valvaBex.removeListener(AdEvent.AD_LOADED, adEventListener);
                    break;
                case 51:
                    removeListener = valvaBex.removeListener(AdEvent.AD_LOADED_XML, adEventListener);
                    break;
                case 52:
                    removeListener = valvaBex.removeListener(AdEvent.AD_COMPLETE, adEventListener);
                    break;
                case 53:
                    removeListener = valvaBex.removeListener(AdEvent.AD_ERROR, adEventListener);
                    break;
                case 54:
                    removeListener = valvaBex.removeListener(AdEvent.AD_WARNING, adEventListener);
                    break;
                case 55:
                    removeListener = valvaBex.removeListener(AdEvent.AD_IMPRESSION, adEventListener);
                    break;
                case 56:
                    removeListener = valvaBex.removeListener(AdEvent.AD_META, adEventListener);
                    break;
                case 57:
                    removeListener = valvaBex.removeListener(AdEvent.AD_PAUSE, adEventListener);
                    break;
                case 58:
                    removeListener = valvaBex.removeListener(AdEvent.AD_PLAY, adEventListener);
                    break;
                case 59:
                    removeListener = valvaBex.removeListener(AdEvent.AD_REQUEST, adEventListener);
                    break;
                case 60:
                    removeListener = valvaBex.removeListener(AdEvent.AD_SCHEDULE, adEventListener);
                    break;
                case 61:
                    removeListener = valvaBex.removeListener(AdEvent.AD_SKIPPED, adEventListener);
                    break;
                case 62:
                    removeListener = valvaBex.removeListener(AdEvent.AD_STARTED, adEventListener);
                    break;
                case 63:
                    removeListener = valvaBex.removeListener(AdEvent.AD_TIME, adEventListener);
                    break;
                case 64:
                    removeListener = valvaBex.removeListener(AdEvent.BEFORE_PLAY, adEventListener);
                    break;
                case 65:
                    removeListener = valvaBex.removeListener(AdEvent.BEFORE_COMPLETE, adEventListener);
                    break;
                case 66:
                    removeListener = valvaBex.removeListener(AdEvent.AD_VIEWABLE_IMPRESSION, adEventListener);
                    break;
                // A case number with no branch counts as a failed removal and makes the whole
                // result false, while the loop goes on with the remaining types.
                default:
                    removeListener = false;
                    break;
            }
            // The removal already ran in the switch, and this line only folds its result in. One
            // false makes the final answer false without stopping the removals for later types.
            z = removeListener && z;
        }
        return z;
    }

    /**
     * Tears the core down. It marks the core destroyed, posts a PlayerTask built from this core,
     * takes sdkHolder and extensionEvents back out of the task queue, releases and drops every
     * component in the container's registry, and detaches the session holder. All steps after the
     * post run before the posted task, because post only queues it.
     */
    @Override
    public final void onEvent() {
        // Set first, so that any configure call made after this point returns at once.
        this.destroyed = true;
        final PlayerTask task = new PlayerTask(this, 1);
        this.handler.post(task);
        final TaskQueue taskQueue = this.taskQueue;
        taskQueue.tasks.remove(this.sdkHolder);
        taskQueue.tasks.remove(this.extensionEvents);
        // The registry comes from the container's field a, not from componentRegistry. Each
        // component it holds is released before the map is emptied, so none stays registered
        // without having been released.
        ComponentRegistry registry = (ComponentRegistry) this.componentContainer.a;
        final Iterator it = registry.components.values().iterator();
        while (it.hasNext()) {
            ((BaseAdViewModel) it.next()).release();
        }
        // The map is cleared only after the loop has finished, so the iteration over its values is
        // not changed under it.
        registry.components.clear();

        SessionHolder sessionHolder = this.sessionHolder;
        final PlaybackSession session = sessionHolder.session;
        // When a session exists, its controller is only cast to PlaybackController and checked for
        // null. The session reference itself is dropped below.
        if (session != null) {
            ((PlaybackController) session.getController()).getClass();
        }
        // owner must still be set here, or this line throws NullPointerException. Because owner is
        // nulled right after, the holder can be detached this way only once.
        sessionHolder.owner.sessions.remove(sessionHolder);
        sessionHolder.owner = null;
        sessionHolder.session = null;
    }

    /**
     * Tells the ad manager's view, when one is set, that fullscreen was requested, then passes the
     * new state to the event dispatcher. The view callback gets no flag, so it receives the same
     * call when entering and when leaving fullscreen. The dispatcher always receives the value,
     * even when there is no view.
     */
    public final void onFullscreenChanged(boolean fullscreen) {
        final ViewCallback viewCallback = (ViewCallback) this.adManager.view;
        if (viewCallback != null) {
            viewCallback.onFullscreenRequested();
        }
        this.eventDispatcher.setFullscreen(fullscreen);
    }

    /**
     * Does nothing after teardown. Otherwise it checks the ID string and stores a rebuilt config
     * in playbackConfig. It then marks component state as not ready and not started, applies the
     * config to the registry and the enabled control set to the container, and finally tells the
     * event dispatcher. Off the main thread, the two apply steps are posted, so onConfigured can
     * run before either of them.
     */
    public final void configure(PlayerConfig playerConfig) {
        if (this.destroyed) {
            return;
        }
        
        final PlayerConfigBuilder playerConfigBuilder = new PlayerConfigBuilder(playerConfig);
        // The string in field n is the only part of the incoming config checked here. An empty or
        // null value skips the check and leaves the builder's mediaId untouched.
        String fetchString = playerConfig.n;
        if (!TextUtils.isEmpty(fetchString)) {
            // Valid means exactly 8 characters, each an ASCII letter or digit. Example: "AbC12345"
            // is accepted. "abc-1234" fails on the hyphen and "abc123" fails on length, and each
            // failure clears mediaId and reports a warning.
            if (fetchString != null && fetchString.matches("^[a-zA-Z0-9]*$") && fetchString.length() == 8) {
                playerConfigBuilder.mediaId = fetchString;
            } else {
                // The warning text is the rejected value followed by a fixed explanation. It is
                // sent as a PlaybackEvent.WARNING in an AdMessage built from null, that text and
                // -1, and configuration then continues without an ID instead of stopping.
                fetchString = StringFormats.concat(fetchString, " is an invalid ID string. JW Platform requires IDs to be 8-character alphanumerics only.");
                playerConfigBuilder.mediaId = null;
                ErrorReporter errorReporter = this.errorReporter;
                errorReporter.getClass();
                AdMessage adMessage = new AdMessage(null, fetchString, -1);
                errorReporter.report(PlaybackEvent.WARNING, adMessage);
            }
        }
        PlayerConfig build = playerConfigBuilder.build();

        // The built config goes through a second builder and is built again. Only this second
        // result is stored and applied below; the first result serves only as its input.
        final PlayerConfig buildedPlayerConfig = new PlayerConfigBuilder(build).build();
        this.playbackConfig.config = buildedPlayerConfig;

        final c0_2 container = this.componentContainer;
        final ComponentRegistry registry = (ComponentRegistry) container.a;

        // ready and started are cleared before the new config is applied, so the state reads as
        // not ready and not started until something sets those flags again.
        ComponentState state = registry.state;
        state.ready = false;
        state.started = false;
        // On the main looper, the registry applies the config at once. From any other thread, a
        // DispatchTask built from 5, the registry and the config is posted to the registry's own
        // handler, so the apply runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            registry.applyConfig(buildedPlayerConfig);
        } else {
            DispatchTask runnable = new DispatchTask(5, registry, buildedPlayerConfig);
            registry.handler.post(runnable);
        }

        // Each enabled flag in the controls config adds one ComponentType, from seventeen flags in
        // all. A flag that is off leaves its type out, and the set is built from scratch on every
        // configure. The getClass call throws NullPointerException if the controls config is null.
        final ControlsConfig controlsConfig = buildedPlayerConfig.q;
        controlsConfig.getClass();
        final HashSet hashSet = new HashSet<>();
        if (controlsConfig.overlay) {
            hashSet.add(ComponentType.OVERLAY);
        }

        if (controlsConfig.controlbar) {
            hashSet.add(ComponentType.CONTROLBAR);
        }

        if (controlsConfig.centerControls) {
            hashSet.add(ComponentType.CENTER_CONTROLS);
        }

        if (controlsConfig.nextUp) {
            hashSet.add(ComponentType.NEXT_UP);
        }

        if (controlsConfig.sideSeek) {
            hashSet.add(ComponentType.SIDE_SEEK);
        }

        if (controlsConfig.logoView) {
            hashSet.add(ComponentType.LOGO_VIEW);
        }

        if (controlsConfig.error) {
            hashSet.add(ComponentType.ERROR);
        }

        if (controlsConfig.playlist) {
            hashSet.add(ComponentType.PLAYLIST);
        }

        if (controlsConfig.settingsMenu) {
            hashSet.add(ComponentType.SETTINGS_MENU);
        }

        if (controlsConfig.settingsQualitySubmenu) {
            hashSet.add(ComponentType.SETTINGS_QUALITY_SUBMENU);
        }

        if (controlsConfig.settingsCaptionsSubmenu) {
            hashSet.add(ComponentType.SETTINGS_CAPTIONS_SUBMENU);
        }

        if (controlsConfig.settingsPlaybackSubmenu) {
            hashSet.add(ComponentType.SETTINGS_PLAYBACK_SUBMENU);
        }

        if (controlsConfig.settingsAudiotracksSubmenu) {
            hashSet.add(ComponentType.SETTINGS_AUDIOTRACKS_SUBMENU);
        }

        if (controlsConfig.playerControlsContainer) {
            hashSet.add(ComponentType.PLAYER_CONTROLS_CONTAINER);
        }

        if (controlsConfig.castingMenu) {
            hashSet.add(ComponentType.CASTING_MENU);
        }

        if (controlsConfig.chapters) {
            hashSet.add(ComponentType.CHAPTERS);
        }

        if (controlsConfig.adsControl) {
            hashSet.add(ComponentType.ADS_CONTROL);
        }

        ConfigOptions configOptions = (ConfigOptions) container.c;
        // The new set replaces the previous one on the ConfigOptions read from field c before any
        // component is updated, so the updates below see only the types this config enables.
        configOptions.components = hashSet;
        // The converter is built with 21 and reaches only the deferred path below. The main-thread
        // path calls the static applyComponent instead.
        final ValueConverter valueConverter = new ValueConverter(21);
        // On the main looper, applyComponent runs for every ComponentType value, whether enabled
        // or not. On any other thread, a DeferredActionRunnable carrying the container and the
        // converter is posted to the handler held in field b.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (ComponentType componentType : ComponentType.values()) {
                ValueConverter.applyComponent(configOptions, componentType);
            }
        } else {
            DeferredActionRunnable runnable2 = new DeferredActionRunnable(container, valueConverter);
            ((Handler) container.b).post(runnable2);
        }
        // Called last, after the config is stored and after both apply steps have run or been
        // posted.
        this.eventDispatcher.onConfigured(buildedPlayerConfig);
    }

    /**
     * Adds adEventListener to the channel matching each requested event type and returns true only
     * if every add reported true. Channels and case numbers match the removal method, so a type
     * list used here can be passed there to undo the adds. An empty argument list returns true.
     */
    public final boolean allListenersMatchStrict(AdEventListener adEventListener, int... iArr) {
        boolean z = true;
        for (int i : iArr) {

            int i2 = SwitchMap.eventTypes[EventTypes.ordinal(i)];
            AbstractAdHelper metaEvents = this.metaEvents;
            AbstractAdHelper viewEvents = this.viewEvents;
            AbstractAdHelper readyEvents = this.readyEvents;
            AbstractAdHelper volumeEvents = this.volumeEvents;
            AbstractAdHelper audioEvents = this.audioEvents;
            AbstractAdHelper playerViewEvents = this.playerViewEvents;
            AbstractAdHelper captionEvents = this.captionEvents;
            AbstractAdHelper controlEvents = this.controlEvents;
            AbstractAdHelper playlistEvents = this.playlistEvents;
            AbstractAdHelper seekEvents = this.seekEvents;
            AbstractAdHelper qualityEvents = this.qualityEvents;
            AbstractAdHelper playbackEvents = this.playbackEvents;
            AbstractAdHelper valvaBex = this.valvaBex;
            boolean addListener;
            // Every case calls addListener on the same channel and constant that the matching
            // removal case uses.
            switch (i2) {
                case 1:
                    addListener = playerViewEvents.addListener(PlayerViewEvent.PLAY, adEventListener);
                    break;
                case 2:
                    addListener = playerViewEvents.addListener(PlayerViewEvent.CLOSE, adEventListener);
                    break;
                case 3:
                    addListener = playerViewEvents.addListener(PlayerViewEvent.OPEN, adEventListener);
                    break;
                case 4:
                    addListener = captionEvents.addListener(CaptionEvent.CAPTION_TEXT, adEventListener);
                    break;
                case 5:
                    addListener = captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, adEventListener);
                    break;
                case 6:
                    addListener = captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, adEventListener);
                    break;
                case 7:
                    addListener = metaEvents.addListener(MetaEvent.META, adEventListener);
                    break;
                case 8:
                    addListener = metaEvents.addListener(MetaEvent.METADATA_CUE_PARSED, adEventListener);
                    break;
                case 9:
                    addListener = this.metadataEvents.addListener(MetadataEvent.INSTANCE, adEventListener);
                    break;
                case 10:
                    addListener = controlEvents.addListener(ControlEvent.CONTROLS, adEventListener);
                    break;
                case 11:
                    addListener = controlEvents.addListener(ControlEvent.CONTROLBAR_VISIBILITY, adEventListener);
                    break;
                case 12:
                    addListener = playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, adEventListener);
                    break;
                case 13:
                    addListener = playbackEvents.addListener(PlaybackEvent.COMPLETE, adEventListener);
                    break;
                case 14:
                    addListener = controlEvents.addListener(ControlEvent.DISPLAY_CLICK, adEventListener);
                    break;
                case 15:
                    addListener = playbackEvents.addListener(PlaybackEvent.FIRST_FRAME, adEventListener);
                    break;
                case 16:
                    addListener = seekEvents.addListener(SeekEvent.SEEKED, adEventListener);
                    break;
                case 17:
                    addListener = playbackEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, adEventListener);
                    break;
                case 18:
                    addListener = this.extensionEvents.addListener(ExtensionEvent.INSTANCE, adEventListener);
                    break;
                // Case numbers 19 to 21 throw ClassCastException here too, and any adds already
                // made for earlier types in the same call are kept.
                case 19:
                    throw new ClassCastException();
                case 20:
                    throw new ClassCastException();
                case 21:
                    throw new ClassCastException();
                case 22:
                    addListener = viewEvents.addListener(ViewEvent.OPEN, adEventListener);
                    break;
                case 23:
                    addListener = viewEvents.addListener(ViewEvent.CLOSE, adEventListener);
                    break;
                case 24:
                    addListener = readyEvents.addListener(ReadyEvent.READY, adEventListener);
                    break;
                case 25:
                    addListener = readyEvents.addListener(ReadyEvent.SETUP_ERROR, adEventListener);
                    break;
                case 26:
                    addListener = playlistEvents.addListener(PlaylistEvent.PLAYLIST, adEventListener);
                    break;
                case 27:
                    addListener = playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, adEventListener);
                    break;
                case 28:
                    addListener = playbackEvents.addListener(PlaybackEvent.PLAY, adEventListener);
                    break;
                case 29:
                    addListener = playbackEvents.addListener(PlaybackEvent.PAUSE, adEventListener);
                    break;
                case 30:
                    addListener = playbackEvents.addListener(PlaybackEvent.BUFFER, adEventListener);
                    break;
                case 31:
                    addListener = playbackEvents.addListener(PlaybackEvent.IDLE, adEventListener);
                    break;
                case 32:
                    addListener = playbackEvents.addListener(PlaybackEvent.WARNING, adEventListener);
                    break;
                case 33:
                    addListener = playbackEvents.addListener(PlaybackEvent.ERROR, adEventListener);
                    break;
                case 34:
                    addListener = seekEvents.addListener(SeekEvent.SEEK, adEventListener);
                    break;
                case 35:
                    addListener = seekEvents.addListener(SeekEvent.TIME, adEventListener);
                    break;
                case 36:
                    addListener = this.viewportEvents.addListener(ViewportEvent.INSTANCE, adEventListener);
                    break;
                case 37:
                    addListener = this.positionEvents.addListener(PositionEvent.INSTANCE, adEventListener);
                    break;
                case 38:
                    addListener = qualityEvents.addListener(QualityEvent.LEVELS, adEventListener);
                    break;
                case 39:
                    addListener = qualityEvents.addListener(QualityEvent.LEVELS_CHANGED, adEventListener);
                    break;
                case 40:
                    addListener = qualityEvents.addListener(QualityEvent.VISUAL_QUALITY, adEventListener);
                    break;
                case 41:
                    addListener = audioEvents.addListener(AudioEvent.AUDIO_TRACKS, adEventListener);
                    break;
                case 42:
                    addListener = volumeEvents.addListener(VolumeEvent.MUTE, adEventListener);
                    break;
                case 43:
                    addListener = volumeEvents.addListener(VolumeEvent.VOLUME, adEventListener);
                    break;
                case 44:
                    addListener = audioEvents.addListener(AudioEvent.AUDIO_TRACK_CHANGED, adEventListener);
                    break;
                case 45:
                    addListener = valvaBex.addListener(AdEvent.AD_BREAK_START, adEventListener);
                    break;
                case 46:
                    addListener = valvaBex.addListener(AdEvent.AD_BREAK_END, adEventListener);
                    break;
                case 47:
                    addListener = valvaBex.addListener(AdEvent.AD_BREAK_IGNORED, adEventListener);
                    break;
                case 48:
                    addListener = valvaBex.addListener(AdEvent.AD_CLICK, adEventListener);
                    break;
                case 49:
                    addListener = valvaBex.addListener(AdEvent.AD_COMPANIONS, adEventListener);
                    break;
                case 50:
                    addListener = valvaBex.addListener(AdEvent.AD_LOADED, adEventListener);
                    break;
                case 51:
                    addListener = valvaBex.addListener(AdEvent.AD_LOADED_XML, adEventListener);
                    break;
                case 52:
                    addListener = valvaBex.addListener(AdEvent.AD_COMPLETE, adEventListener);
                    break;
                case 53:
                    addListener = valvaBex.addListener(AdEvent.AD_ERROR, adEventListener);
                    break;
                case 54:
                    addListener = valvaBex.addListener(AdEvent.AD_WARNING, adEventListener);
                    break;
                case 55:
                    addListener = valvaBex.addListener(AdEvent.AD_IMPRESSION, adEventListener);
                    break;
                case 56:
                    addListener = valvaBex.addListener(AdEvent.AD_META, adEventListener);
                    break;
                case 57:
                    addListener = valvaBex.addListener(AdEvent.AD_PAUSE, adEventListener);
                    break;
                case 58:
                    addListener = valvaBex.addListener(AdEvent.AD_PLAY, adEventListener);
                    break;
                case 59:
                    addListener = valvaBex.addListener(AdEvent.AD_REQUEST, adEventListener);
                    break;
                case 60:
                    addListener = valvaBex.addListener(AdEvent.AD_SCHEDULE, adEventListener);
                    break;
                case 61:
                    addListener = valvaBex.addListener(AdEvent.AD_SKIPPED, adEventListener);
                    break;
                case 62:
                    addListener = valvaBex.addListener(AdEvent.AD_STARTED, adEventListener);
                    break;
                case 63:
                    addListener = valvaBex.addListener(AdEvent.AD_TIME, adEventListener);
                    break;
                case 64:
                    addListener = valvaBex.addListener(AdEvent.BEFORE_PLAY, adEventListener);
                    break;
                case 65:
                    addListener = valvaBex.addListener(AdEvent.BEFORE_COMPLETE, adEventListener);
                    break;
                case 66:
                    addListener = valvaBex.addListener(AdEvent.AD_VIEWABLE_IMPRESSION, adEventListener);
                    break;
                // A case number with no branch adds nothing and makes the result false, without
                // stopping the loop.
                default:
                    addListener = false;
                    break;
            }
            // The add ran in the switch before this line, so a false result for one type never
            // blocks the adds for the types after it.
            z = addListener && z;
        }
        return z;
    }
}
