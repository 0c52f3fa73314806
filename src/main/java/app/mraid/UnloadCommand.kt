/*
 * Singleton command the bridge emits for "unload"; it carries no parameters.
 */
package app.mraid

data object UnloadCommand : MraidCommand("") {
    override fun toString(): String = "Unload"
}
