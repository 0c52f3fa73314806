/*
 * Signature type whose magic comes from the user state resource; an empty value fails signing.
 */
package app.signing

data object UserState : SignatureType(R.string.signature_magic_user_state)
