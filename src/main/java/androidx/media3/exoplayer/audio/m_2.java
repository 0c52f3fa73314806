/*
 * Converts a duration with AudioTrackUtil.toTrackValue and ignores the provider argument.
 */
package androidx.media3.exoplayer.audio;

import util.AudioTrackUtil;

public abstract class m_2 {
    public static int a(DefaultAudioSink.AudioTrackProvider audioTrackProvider, int durationUs) {
        return AudioTrackUtil.toTrackValue(durationUs);
    }
}
