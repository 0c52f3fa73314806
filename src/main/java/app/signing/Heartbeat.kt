/*
 * Signature type reading its magic from the heartbeat string resource.
 */
package app.signing

data object Heartbeat : SignatureType(R.string.signature_magic_heartbeat)
