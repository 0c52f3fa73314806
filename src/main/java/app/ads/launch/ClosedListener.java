/*
 * Single-method callback that LaunchHelper passes on to Launcher.openStore.
 */
package app.ads.launch;

public interface ClosedListener {
    void onClosed();
}
