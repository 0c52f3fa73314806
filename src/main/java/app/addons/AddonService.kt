package app.addons

import app.plugins.Plugin

/** An activity-scoped add-on that a build may register for ServiceLoader; at most one may be registered. */
interface AddonService : Plugin
