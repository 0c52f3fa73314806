/*
 * Callback type with a single onTick hook that takes and returns nothing.
 */
package app.lifecycle;

public interface SecondaryCallback extends BaseCallback {
    void onTick();
}
