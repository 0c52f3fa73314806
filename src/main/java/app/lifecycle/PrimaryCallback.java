/*
 * Callback type with a single onEvent hook that takes no arguments and returns nothing.
 */
package app.lifecycle;

public interface PrimaryCallback extends BaseCallback {
    void onEvent();
}
