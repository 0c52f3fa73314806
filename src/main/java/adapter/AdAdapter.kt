package adapter

/** An ad network adapter, as the ad flow hands it around. */
interface AdAdapter
