package app.ads.launch;

import inlineinstall.ActivityResultHandler;

/**
 * Adds nothing to the inline-install ActivityResultHandler; LaunchHelper opens the store through it.
 */
public interface Launcher extends ActivityResultHandler {
}
