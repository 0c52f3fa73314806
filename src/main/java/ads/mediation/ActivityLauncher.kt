/*
 * Pairs a display title and an optional description with a launcher to run.
 */
package ads.mediation

import ads.launch.Launcher

public data class ActivityLauncher(
    val title: String,
    val description: String? = null,
    val launcher: Launcher
)
