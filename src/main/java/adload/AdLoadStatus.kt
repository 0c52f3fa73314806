package adload

/** Whether an adapter could start preparing or loading an ad, as AdAdapter.prepareAd and loadAd return it. */
interface AdLoadStatus
