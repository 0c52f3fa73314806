package app.config2

/** The defaults that the core's init hands to the ad services; they hold no values of their own. */
object ConfigDefaults
