package provider

/** The ad whose view AbstractAdHelper.getProviderAdView gives. */
interface AdAdapter
