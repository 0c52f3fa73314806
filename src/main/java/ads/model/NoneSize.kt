/*
 * Singleton WindowSize case for no insets; its toString returns None.
 */
package ads.model

object NoneSize : WindowSize() {
    override fun toString(): String = "None"
}
