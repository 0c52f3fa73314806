/*
 * Signature type whose magic comes from the remote config string resource.
 */
package app.signing

data object RemoteConfig : SignatureType(R.string.signature_magic_remote_config)
