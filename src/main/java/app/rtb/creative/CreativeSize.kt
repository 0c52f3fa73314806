/*
 * Holds a creative's width and height as a plain value pair.
 */
package app.rtb.creative

data class CreativeSize(val width: Int, val height: Int)
