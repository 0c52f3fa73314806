package inject

// The names under which the dependency graph's factories refer to a provider: each hands out its
// dependency on get(), as Provider2 does.

interface Factory : Provider2

interface ConfigProvider : Provider2

interface DataProvider : Provider2

interface Provider : Provider2

interface InjectedProvider : Provider2

/** Holds one instance (a context, a binding) for the graph and hands it out on get(). */
class ContextHolder(@JvmField val context: Any?) : Provider2 {
    override fun get(): Any? = context

    companion object {
        @JvmStatic
        fun of(instance: Any?) = ContextHolder(instance)
    }
}
