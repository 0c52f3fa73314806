package app.remoteconfig

/** The remote config repository is the core component's config, under the name its users cast to. */
typealias ConfigRepository = config.ConfigImpl
