package adapter.registry

import ads.identity.AppContext

/** The app context service: the [environmentInfo] that ad requests report. */
class EnvironmentHolder(val environmentInfo: AppContext) : EnvironmentProvider
