package ads.consent

/** Holds the ad providers' adapter factories and refreshes them when the app config changes. */
interface AdProviderService {
    fun onAppConfigUpdated()
}
