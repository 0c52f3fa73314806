package app.plugins

/** An activity-scoped plug-in that a build may register for ServiceLoader; at most one may be registered. */
interface PluginService : Plugin
