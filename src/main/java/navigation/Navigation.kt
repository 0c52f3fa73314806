package navigation

/** Checks what the dependency graph hands out: a null there is a wiring fault. */
object Navigation {
    @JvmStatic
    fun <T> requireProvided(value: T): T = checkNotNull(value) { "Cannot return null from a non-@Nullable component method" }
}
