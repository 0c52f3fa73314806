/*
 * Empty static handlers for AudioSink.Listener events, each receiving the listener first; none
 * reads its arguments, so the session id, exception, track configs and long value passed in are
 * all ignored.
 */
package androidx.media3.exoplayer.audio;

public abstract class i_2 {

    public static void a(AudioSink.Listener listener) {
    }

    public static void b(AudioSink.Listener listener, int audioSessionId) {
    }

    public static void c(AudioSink.Listener listener, Exception e) {
    }

    /**
     * d and e take identical arguments and are both empty, so calling either has no effect.
     */
    public static void d(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void e(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void f(AudioSink.Listener listener) {
    }

    public static void g(AudioSink.Listener listener) {
    }

    public static void h(AudioSink.Listener listener, long value) {
    }

    public static void i(AudioSink.Listener listener) {
    }
}
