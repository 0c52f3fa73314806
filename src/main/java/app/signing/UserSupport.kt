/*
 * Signature type whose magic comes from the user support string resource.
 */
package app.signing

data object UserSupport : SignatureType(R.string.signature_magic_user_support)
