/*
 * Signature type carrying its magic directly; its -1 resource id goes unread.
 */
package app.signing

class CustomSignatureType(val signatureMagic: String) : SignatureType(-1)
