/*
 * Signature type whose magic comes from the IAP string resource.
 */
package app.signing

data object Iap : SignatureType(R.string.signature_magic_iap)
