package com.ixtenix.engine.installedapps

/** One installed app, sent to the engine in the "_OnInstalledAppsChanged" list. */
data class InstalledAppMessage(val pkg: String)
