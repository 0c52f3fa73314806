/*
 * Gets the main dispatcher from the ServiceLocator singleton, passes it to e_2.g, and then stores
 * it in dispatcher, which throws if it is read before load runs.
 */
package app.setup

import android.content.Context
import app.di.ServiceLocator
import app.startup.Initializer
import com.google.ads.interactivemedia.v3.impl.e_2
import kotlinx.coroutines.CoroutineDispatcher

class DispatcherInitializer : Initializer<Context> {
    lateinit var dispatcher: CoroutineDispatcher
    override fun load(arg: Context) {
        var dispatcher: CoroutineDispatcher
        val locator = ServiceLocator.instance()
        dispatcher = locator.mainDispatcher()
        e_2.g(dispatcher)
        this.dispatcher = dispatcher
    }
}
