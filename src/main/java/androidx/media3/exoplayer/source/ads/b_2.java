/*
 * Empty static handlers for AdsLoader.EventListener events, each taking the listener first; the
 * exception, error info and playback state passed in are all ignored.
 */
package androidx.media3.exoplayer.source.ads;

import loading.ErrorInfo;

public abstract class b_2 {

    public static void a(AdsLoader.EventListener eventListener) {
    }

    public static void d(AdsLoader.EventListener eventListener) {
    }

    public static void b(AdsLoader.EventListener eventListener, AdsMediaSource.AdLoadException adLoadException, ErrorInfo errorInfo) {
    }

    public static void c(AdsLoader.EventListener eventListener, androidx.media3.common.c_2 adPlaybackState) {
    }
}
