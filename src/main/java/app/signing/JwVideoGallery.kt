/*
 * Signature type whose magic comes from the jw_video_gallery string resource.
 */
package app.signing

data object JwVideoGallery : SignatureType(R.string.signature_magic_jw_video_gallery)
