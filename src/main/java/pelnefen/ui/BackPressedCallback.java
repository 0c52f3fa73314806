package pelnefen.ui;

import activity.BackHandlerCallback;

/**
 * Consumes back presses without doing anything.
 */
public final class BackPressedCallback extends BackHandlerCallback {
    @Override
    public final void handleOnBackPressed() { }
    /**
     * enabled is passed to the base class unchanged.
     */
    public BackPressedCallback(boolean enabled) {
        super(enabled);
    }
}
