package ads.mediation

/**
 * A network adapter's developer tool: the options that [AdsManager] keeps, the adapter it is for,
 * its title and text, and the actions it offers.
 */
abstract class OptionsAdapter(configuredOptions: List<AppOption>) : AdsManager(configuredOptions) {
    abstract val adapterId: String
    abstract val title: String
    abstract val description: String
    abstract val activityLaunchers: List<ActivityLauncher>
}
