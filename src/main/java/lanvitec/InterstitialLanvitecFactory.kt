package lanvitec

/** The ad provider proxy factory of the maker's own interstitial promotions; handed to the inventory at init. */
object InterstitialLanvitecFactory
