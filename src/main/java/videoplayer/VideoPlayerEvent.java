/*
 * Outcomes and user actions a video player reports, from completion and skip to error and resume.
 */
package videoplayer;

public enum VideoPlayerEvent {

    VIDEO_COMPLETED,


    VIDEO_SKIPPED,


    CLOSE_BUTTON_CLICKED,


    CLICKED,


    ERROR,

    RESUME
}
