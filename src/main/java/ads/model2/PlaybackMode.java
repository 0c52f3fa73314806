/*
 * Two playback modes: preloading the media or streaming it.
 */
package ads.model2;

public enum PlaybackMode {
    PRELOAD,
    STREAM
}
