/*
 * Callback type with a single onReady hook that takes and returns nothing.
 */
package app.lifecycle;

public interface TertiaryCallback extends BaseCallback {
    void onReady();
}
