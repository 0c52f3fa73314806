/*
 * Single-method contract reporting, as a boolean, whether going back is possible.
 */
package app.navigation;

public interface BackHandler {
    boolean canGoBack();
}
