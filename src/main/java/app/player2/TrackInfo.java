package app.player2;

import androidx.media3.common.o0_2;

public final class TrackInfo {
    public final o0_2 format;
    public final int index;

    /**
     * Pairs a format with its index; neither field changes after construction.
     */
    public TrackInfo(o0_2 format, int index) {
        this.format = format;
        this.index = index;
    }
}
