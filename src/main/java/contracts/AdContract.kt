package contracts

/** Marks the controller of the interstitial ad slot. */
interface AdContract
