/*
 * Holds layout offsets for four sides, optional edge attributes for each side and for center start
 * and end, per-corner radii, stroke width and elevation; every float defaults to zero and every
 * edge attribute to null, so callers set only what differs.
 */
package ads.model2

class LayoutParams(
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f,
    val left: Float = 0f,

    val topEdge: EdgeAttribute? = null,
    val rightEdge: EdgeAttribute? = null,
    val bottomEdge: EdgeAttribute? = null,
    val leftEdge: EdgeAttribute? = null,
    val centerStart: EdgeAttribute? = null,
    val centerEnd: EdgeAttribute? = null,

    val topLeftRadius: Float = 0f,
    val topRightRadius: Float = 0f,
    val bottomRightRadius: Float = 0f,
    val bottomLeftRadius: Float = 0f,

    val strokeWidth: Float = 0f,
    val elevation: Float = 0f
)
