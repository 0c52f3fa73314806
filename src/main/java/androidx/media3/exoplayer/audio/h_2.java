/*
 * Static no-op bodies for AudioSink operations, each taking the sink as its first argument:
 * offload support is always reported as unsupported, and the handlers for format, position,
 * session id, offset, player id and audio device ignore their arguments and change no state.
 */
package androidx.media3.exoplayer.audio;

import android.media.AudioDeviceInfo;

import androidx.media3.common.s_2;
import androidx.media3.exoplayer.analytics.PlayerId;

import util.AudioSinkInput;

public abstract class h_2 {

    /**
     * Returns the shared unsupported constant whatever sink or media info is passed, so offload is
     * always reported as unavailable.
     */
    public static AudioOffloadSupport a(AudioSink audioSink, s_2 mediaItemInfo) {
        return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
    }

    public static void b(AudioSink audioSink) {
    }

    public static void c(AudioSink audioSink, AudioSinkInput outputFormat) {
    }

    public static void d(AudioSink audioSink, int oldPositionMs, int newPositionMs) {
    }

    public static void e(AudioSink audioSink, int audioSessionId) {
    }

    public static void f(AudioSink audioSink, long newOffsetUs) {
    }

    public static void g(AudioSink audioSink, PlayerId playerId) {
    }

    public static void h(AudioSink audioSink, AudioDeviceInfo audioDeviceInfo) {
    }
}
