package app.activityplugins

import app.plugins.Plugin

/** A plug-in that lives as long as MainActivity; any number may be bundled. */
interface ActivityPlugin : Plugin
