/*
 * Immutable pairing of a media Format with an integer index.
 */
package app.player2;

import androidx.media3.common.Format;

public final class TrackInfo {
    public final Format format;
    public final int index;

    public TrackInfo(Format format, int index) {
        this.format = format;
        this.index = index;
    }
}
