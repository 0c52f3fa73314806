package app.enginesettings

import app.plugins.Plugin

/** The engine settings plug-in; at most one may be bundled. */
interface EngineSettingsPlugin : Plugin
