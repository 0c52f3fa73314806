package app.ads.launch;

import app.base.LaunchBase;

/**
 * Adds nothing to LaunchBase; LaunchHelper casts instances to LauncherImpl before opening.
 */
public interface Launcher extends LaunchBase {
}
