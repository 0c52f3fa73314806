/*
 * Firing states of a cue point: not fired, queued for firing when the player is ready, and fired.
 */
package playback2;

public enum FireState {
    NOT_FIRED,
    QUEUED,
    FIRED
}
