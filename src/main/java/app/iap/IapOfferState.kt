/*
 * Sealed, so a `when` that lists every subclass needs no else branch.
 */
package app.iap

sealed class IapOfferState
