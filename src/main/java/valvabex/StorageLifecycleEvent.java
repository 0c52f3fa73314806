/*
 * Lifecycle events for stored ad unit results and for client start and stop.
 */
package valvabex;

public enum StorageLifecycleEvent {

    AD_UNIT_RESULT_ADDED_TO_STORAGE,

    AD_UNIT_RESULT_STATE_CHANGED,


    CLIENT_LIFECYCLE_START,


    CLIENT_LIFECYCLE_STOP
}
