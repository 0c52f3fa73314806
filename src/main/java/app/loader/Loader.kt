package app.loader

/** Loads with one argument. */
interface Loader<T> {
    fun load(arg: T)
}
