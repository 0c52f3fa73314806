/*
 * Pairs a media id with an image URL as an immutable value.
 */
package featured

data class Featured(val mediaId: String, val imageUrl: String)
