package loader

/**
 * A service that is loaded once, with the application context, before use.
 */
interface Loadable {
    fun load(arg: Any)
}
