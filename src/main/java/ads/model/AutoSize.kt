/*
 * Singleton WindowSize case for automatic insets; its toString returns Auto.
 */
package ads.model

object AutoSize : WindowSize() {
    override fun toString(): String = "Auto"
}
