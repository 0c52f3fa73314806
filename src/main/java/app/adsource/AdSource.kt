package app.adsource

/**
 * A part that is loaded once with its argument, such as the application context, before use.
 */
interface AdSource<T> {
    fun load(arg: T)
}
