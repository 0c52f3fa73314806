package app.iap

/**
 * The load result of a format that the inventory does not load (native ads): neither loaded nor
 * failed, so the manager calls neither of its load callbacks.
 */
object LoadNotSupported : IapOfferState()
