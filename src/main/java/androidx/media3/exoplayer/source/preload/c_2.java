/*
 * One stateless object serving three roles: it forwards listener-flag events to
 * BasePreloadManager.f, creates a DefaultTrackSelector for a context, and reacts to track selector
 * invalidation. Capability changes go through f_2.a with this object, while invalidated selections
 * call the static DefaultPreloadManager.g, so no per-instance state is involved.
 */
package androidx.media3.exoplayer.source.preload;

import android.content.Context;

import androidx.media3.common.q_2;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.exoplayer.trackselection.f_2;

import callbacks.ListenerFlagsEvent;

public final class c_2 implements ListenerFlagsEvent, TrackSelector.InvalidationListener, TrackSelector.Factory {
    @Override // callbacks.ListenerFlagsEvent
    public void b(Object listener, q_2 value) {
        BasePreloadManager.f((PreloadManagerListener) listener, value);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelector.Factory
    public TrackSelector createTrackSelector(Context context) {
        // Each call returns a new selector, and nothing is cached between calls.
        return new DefaultTrackSelector(context);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelector.InvalidationListener
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        f_2.a(this, renderer);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelector.InvalidationListener
    public void onTrackSelectionsInvalidated() {
        DefaultPreloadManager.g();
    }
}
