/*
 * Six lifecycle stages whose ordinals, 0 to 5, index the second table in LifecycleEventMap.
 */
package app.lifecycle;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY;
}
