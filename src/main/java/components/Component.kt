package components

/**
 * A part that the program finds by its interface and loads once, before first use.
 */
interface Component {
    fun load(arg: Unit)
}
