package injection

// Components by type, put in by whoever creates them.
object ServiceLocator {
    val components = HashMap<Class<*>, Any>()

    inline fun <reified T : Any> get(): T =
        components[T::class.java] as T? ?: error("${T::class.java.name} is not registered")
}
