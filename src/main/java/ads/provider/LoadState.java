/*
 * Load outcomes; callbacks, timeouts and interrupts change state only while it is active.
 */
package ads.provider;

public enum LoadState {
    active, loaded, failed, timeout, stopped
}
