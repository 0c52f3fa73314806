/*
 * Tracks the cue points of the current playlist item and the firing state of each. A new playlist
 * item clears all state and cancels pending player messages. Its cues are then marked NOT_FIRED
 * and scheduled as player messages at their start times on the main looper. Position ticks mark as
 * QUEUED each cue whose window holds the current position. Player readiness cancels and
 * reschedules the messages, then fires every QUEUED cue. The active map and scheduledMessages list
 * are shared by all these handlers.
 */
package playback2;

import ads.base.AdTimeline;
import ads.base.AdapterImpl;

import eventtypes.BillingPreferences;
import eventtypes.PlayerAction;
import eventtypes.PlaylistEvent;

import playback.PlaybackController;

import playerevents.PlayerReadyEvent;
import playerevents.PurchaseStore;
import playerevents.PositionEvent;

import playerlisteners.InsetsNodeImpl;
import playerlisteners.PlayerStateListener;
import playerlisteners.PlayerEventListener;

import eventsinks.PlayerEventSink;
import eventsinks.EventData;

import providers.ProviderTracker;

import lifecycle.LifecycleHelper;

import android.os.Looper;

import androidx.media3.exoplayer.PlayerMessage;

import app.tracks.ExoPlayerHandle;
import app.tracks.CuePointCallback;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.ads7.CueHolder;

import app.dispatch.DispatchRegistry;

import registry.RegistryEntry;

public final class CuePointManager implements PlayerEventSink, InsetsNodeImpl, PlayerStateListener, PlayerEventListener {
    /**
     * Maps each cue of the current item to its FireState. Only onPlaylistItem adds or removes
     * keys, while ticks and firing just replace values.
     */
    public final HashMap active = new HashMap();
    /**
     * Its provider is cast to PlaybackController to reach the player wrapper when scheduling.
     */
    public final ProviderTracker playerProvider;
    /**
     * This is true from onPlayerReady until the next onPlaylistItem.
     */
    public boolean active2 = false;
    /**
     * Sent player messages are kept so they can be cancelled. Without cancelling, messages from a
     * previous schedule or item would still be delivered.
     */
    public final ArrayList scheduledMessages = new ArrayList();
    /**
     * A copy-on-write set lets listeners be iterated while others are added or removed, without a
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public CuePointManager(AdapterImpl adapterImpl, AdapterImpl adapterImpl2, AdTimeline adTimeline, ProviderTracker providerTracker) {
        // Registration happens in the constructor, so the adapters and timeline must exist before
        // this object is built.
        adapterImpl2.addListener(PlayerAction.PLAY, this);
        adTimeline.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adapterImpl.addListener(BillingPreferences.SEEK, this);
        this.playerProvider = providerTracker;
    }

    @Override
    public final void onPlayerReady(PlayerReadyEvent playerReadyEvent) {
        this.active2 = true;
        // Old messages are cancelled before rescheduling, so each cue ends up with one pending
        // message, not two.
        Iterator<PlayerMessage> scheduled = this.scheduledMessages.iterator();
        while (scheduled.hasNext()) {
            scheduled.next().cancel();
        }
        this.scheduledMessages.clear();
        scheduleCuePoints();
        HashMap hashMap = this.active;
        if (hashMap != null) {
            // fireCuePoint puts into the map while this loop iterates its keys. That is allowed
            // because put on an existing key changes no structure.
            for (ExternalMetadata externalMetadata : (Set<ExternalMetadata>) hashMap.keySet()) {
                if (this.active.get(externalMetadata) == FireState.QUEUED) {
                    fireCuePoint(externalMetadata);
                }
            }
        }
    }

    @Override
    public final void onPlaylistItem(PurchaseStore purchaseStore) {
        this.active2 = false;
        PlaylistItem playlistItem = purchaseStore.item;
        // Clearing before the new item's cues are added stops cues from the previous item from
        // carrying over.
        this.active.clear();
        Iterator<PlayerMessage> it = this.scheduledMessages.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
        this.scheduledMessages.clear();
        List<ExternalMetadata> list = playlistItem.r;
        // A null or empty cue list leaves the map empty and schedules nothing.
        if (list != null && list.size() > 0) {
            for (ExternalMetadata externalMetadata : list) {
                this.active.put(externalMetadata, FireState.NOT_FIRED);
            }
            scheduleCuePoints();
        }
    }

    public final void scheduleCuePoints() {
        HashMap hashMap = this.active;
        if (hashMap != null) {
            for (ExternalMetadata externalMetadata : (Set<ExternalMetadata>) hashMap.keySet()) {
                // The wrapper is read again for each cue. If it is null, the cue is skipped
                // without a message until onPlayerReady schedules again.
                ExoPlayerHandle exoPlayerHandle = ((PlaybackController) this.playerProvider.provider).playerWrapper;
                if (exoPlayerHandle != null) {
                    // start time in seconds as a position in milliseconds
                    int positionMs = (int) (externalMetadata.b * 1000);
                    CueHolder cueHolder = new CueHolder(this, 16);
                    exoPlayerHandle.getClass();
                    CuePointCallback cuePointCallback = new CuePointCallback(cueHolder, externalMetadata);
                    // setPosition takes milliseconds; a start of 12.9 s becomes 12900 ms.
                    PlayerMessage message = exoPlayerHandle.player.createMessage(cuePointCallback).setPosition(positionMs);
                    RegistryEntry registryEntry = DispatchRegistry.entry;
                    // With delete-after-delivery off, the player keeps the message and delivers it
                    // again whenever playback reaches that position again, such as after seeking
                    // back.
                    PlayerMessage send = message.setLooper(Looper.getMainLooper()).setDeleteAfterDelivery(false).send();
                    this.scheduledMessages.add(send);
                }
            }
        }
    }

    public final void fireCuePoint(ExternalMetadata externalMetadata) {
        int id = externalMetadata.a;
        // The cue is marked FIRED before any listener is looked at, so the state changes even when
        // the method throws.
        this.active.put(externalMetadata, FireState.FIRED);
        Iterator it = this.listeners.iterator();
        if (!it.hasNext()) {
            return;
        }
        // any registered listener is treated as a failure
        throw LifecycleHelper.failure(it);
    }

    @Override
    public final void onEvents(EventData eventData) {
    }

    @Override
    public final void onTick(PositionEvent positionEvent) {
        // The first pass resets every cue, including FIRED ones, so only the position of the
        // current tick decides which cues are QUEUED.
        for (ExternalMetadata externalMetadata : (Set<ExternalMetadata>) this.active.keySet()) {
            this.active.put(externalMetadata, FireState.NOT_FIRED);
        }
        for (ExternalMetadata externalMetadata2 : (Set<ExternalMetadata>) this.active.keySet()) {
            double d = positionEvent.position;
            // Both bounds are inclusive. For a cue with start 10 and end 15, positions 10, 12 and
            // 15 queue it, while 9.9 and 15.1 leave it NOT_FIRED.
            if (d >= externalMetadata2.b && d <= externalMetadata2.c) {
                this.active.put(externalMetadata2, FireState.QUEUED);
            }
        }
    }
}
