package app.orbit

/** One part of a 360° video's projection mesh: its vertex positions and texture coordinates, drawn in one GL mode. */
class Channel(
    val id: Int,
    val positions: FloatArray,
    val texCoords: FloatArray,
    val mode: Int,
    /** Texture coordinates per vertex. */
    val texCoordSize: Int,
)
