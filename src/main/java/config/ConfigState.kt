package config

/** The state of the app's config as its observers follow it: loaded, and the user's consent that it waits on. */
sealed interface ConfigState

/** A config was loaded (or the one saved by an earlier run was taken back). */
data object ConfigLoaded : ConfigState

/** The user gave consent. */
data object ConsentGiven : ConfigState

/** The user's consent is not settled yet. */
data object ConsentPending : ConfigState
