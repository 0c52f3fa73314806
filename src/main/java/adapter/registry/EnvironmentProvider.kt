package adapter.registry

/** The app context service: the app and device environment the SDK runs in. */
interface EnvironmentProvider
