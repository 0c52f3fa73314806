/*
 * Empty static hooks matching PreCacheHelper.Listener notifications for errors, progress and item
 * updates. Each takes the listener and event data and does nothing, so calling one has no effect.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.MediaItem;

import java.io.IOException;

public abstract class n_2 {
    public static void a(PreCacheHelper.Listener listener, MediaItem mediaItem, IOException error) {
    }

    /**
     * Both longs and the percentage are ignored.
     */
    public static void b(PreCacheHelper.Listener listener, MediaItem mediaItem, long first, long second, float percentage) {
    }

    public static void c(PreCacheHelper.Listener listener, MediaItem mediaItem, IOException error) {
    }

    public static void d(PreCacheHelper.Listener listener, MediaItem originalItem, MediaItem updatedItem) {
    }
}
