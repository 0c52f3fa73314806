/*
 * Singleton IapOfferState case with no data, separate from IapOfferNone.
 */
package app.iap

object IapOfferUnavailable : IapOfferState()
