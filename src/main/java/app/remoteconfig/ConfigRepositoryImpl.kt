package app.remoteconfig

/** The remote config, under the name that the cinema and RTB code cast the core's config to. */
typealias ConfigRepositoryImpl = config.ConfigImpl

/** The cinema interstitial's part of the config: the provider URL that it opens. */
class CinemaConfig(val providerId: String?)

/** The config's "cinema" object, with its "providerId"; null before a config is loaded. */
fun ConfigRepositoryImpl.getCinemaConfig(): CinemaConfig? =
    getConfig()?.optJSONObject("cinema")?.let { CinemaConfig(it.optString("providerId").ifEmpty { null }) }
