package provider

/** How AbstractAdHelper.getProviderAdView lays out an ad. */
interface AdStyle
