/*
 * Visibility callback; VisibilityChecker reports false at once for a null view.
 */
package app.ads.tracking;

public interface VisibilityListener {
	void onVisibilityChanged(boolean visible);
}
