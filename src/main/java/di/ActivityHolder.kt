package di

/** Hands out the one instance that the graph was built with (the app context, a config). */
class ActivityHolder private constructor(@JvmField val instance: Any?) : Provider2 {
    override fun get(): Any? = instance

    companion object {
        @JvmStatic
        fun of(instance: Any?) = ActivityHolder(instance)
    }
}
