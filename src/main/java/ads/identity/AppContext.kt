package ads.identity

/** What the app's environment tells about it; EnvironmentInfo is the one. */
interface AppContext {
    val appVersion: String
}
