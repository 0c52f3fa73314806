package app.remoteconfig.model

/** An app of the config's list ("eAs") that the config request names when it is installed. */
class AppFilterRule(val packageName: String)
