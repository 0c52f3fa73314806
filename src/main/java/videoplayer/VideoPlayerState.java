/*
 * States a video player moves through, from showing video or a companion to pause, idle and close.
 */
package videoplayer;

public enum VideoPlayerState {

    SHOW_VIDEO,

    SHOW_COMPANION,

    CLOSE_PLAYER,

    PAUSE_PLAYER,

    IDLE_PLAYER,


    VIDEO_COMPLETED_BEFORE_PAUSE,

    SHOW_COMPANION_AFTER_CLICK
}
