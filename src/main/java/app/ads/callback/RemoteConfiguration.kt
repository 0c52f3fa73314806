package app.ads.callback

/** An ad network's remote compliance configuration; a null status means none is held. */
class RemoteConfiguration(val status: String?)
