/*
 * Two no-op static hooks for PreloadManagerListener notifications, which accept their arguments
 * and ignore them.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.MediaItem;

public abstract class p_2 {
    public static void a(PreloadManagerListener listener, MediaItem mediaItem) {
    }

    public static void b(PreloadManagerListener listener, PreloadException error) {
    }
}
