package app.config

/** The app's ad and feature settings as the controllers read them; [ConfigSource] holds them. */
interface AdConfig2
