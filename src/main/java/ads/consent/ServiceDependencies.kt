package ads.consent

/** The app context service that AppServices hands to the ad adapters as flagService. */
interface ServiceDependencies
