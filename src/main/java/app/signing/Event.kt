/*
 * Signature type whose magic is the RTB event string resource.
 */
package app.signing

data object Event : SignatureType(R.string.signature_magic_rtb_event)
