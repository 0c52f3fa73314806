package ads.identity

/** A supertype of EnvironmentInfo; it adds no members. */
interface BannerAdSize2
