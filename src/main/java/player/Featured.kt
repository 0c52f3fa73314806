/*
 * Pairs a media id with an image URL, and neither may be null.
 */
package player

data class Featured(
    val mediaId: String,
    val imageUrl: String
)
