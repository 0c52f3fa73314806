package inject

import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Makes a provider that builds its object on the first get() and hands out the same one after. */
object DependencyFactory {
    @JvmStatic
    fun <T> create(factory: Provider<T>): Provider<T> = DoubleCheck.provider(factory)

    /** A lazy view of [factory]: it asks for the object on the first get() and keeps it. */
    @JvmStatic
    fun <T> lazy(factory: Provider<T>): dagger.Lazy<T> = DoubleCheck.lazy(factory)

    /** [create], as the graph's [ConfigProvider]: the object is built on the first get() and kept. */
    @JvmStatic
    fun cached(factory: Provider2): ConfigProvider {
        val single = DoubleCheck.provider(factory)
        return object : ConfigProvider {
            override fun get(): Any? = single.get()
        }
    }
}
