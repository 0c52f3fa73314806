package ads.mediation

/**
 * A network's MREC ad object, held by a BannerAd2.
 */
interface MrecAdapter : Adapter2
