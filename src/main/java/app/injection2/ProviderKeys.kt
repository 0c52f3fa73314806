package app.injection2

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dimodule.CoreModule
import javax.inject.Provider

/** The graph's bindings that need no other binding: its dispatchers and its Moshi. */
object ProviderKeys {
    private val module = CoreModule()

    /** The IO dispatcher that the preferences storage and the environment info write on. */
    @JvmField val IO_DISPATCHER: Provider<*> = Provider { module.provideIoDispatcher() }

    /** The main dispatcher. */
    @JvmField val MAIN_DISPATCHER: Provider<*> = Provider { module.provideMainDispatcher() }

    /** A dispatcher that nothing in the graph reads. */
    @JvmField val CACHE: Provider<*> = Provider { module.provideIoDispatcher() }

    /** The dispatcher that OkHttp's calls run on. */
    @JvmField val OKHTTP_DISPATCHER: Provider<*> = Provider { module.provideIoDispatcher() }

    /** The default dispatcher of the graph's scopes and its REST client. */
    @JvmField val DEFAULT_DISPATCHER: Provider<*> = Provider { module.provideDefaultDispatcher() }

    @JvmField val MOSHI: Provider<*> = Provider { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
}
