package reflection

/** Reads fields that an outside SDK keeps private, by name. */
object ReflectionUtils {
    /** The value of the field [name] declared on [type] or one of its superclasses; null when there is none. */
    @JvmStatic
    fun readField(target: Any, type: Class<*>, name: String): Any? {
        var c: Class<*>? = type
        while (c != null) {
            try {
                return c.getDeclaredField(name).apply { isAccessible = true }.get(target)
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        return null
    }

    /** Follows the field names of [path] from [target]; null as soon as a step is missing or null. */
    @JvmStatic
    fun readPath(target: Any?, path: Array<String>): Any? =
        path.fold(target) { obj, name -> obj?.let { readField(it, it.javaClass, name) } }
}
