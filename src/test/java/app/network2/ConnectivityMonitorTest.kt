package app.network2

import app.viewmodel.AppContainer
import environment.EnvironmentInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConnectivityMonitorTest {

    @Test
    fun listenerRemovedWhileListenersAreToldLeavesTheOthersTold() {
        val app = RuntimeEnvironment.getApplication()
        val monitor = ConnectivityMonitor(app, AppContainer(app, EnvironmentInfo(app)), CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
        val told = ArrayList<String>()
        // A one-shot listener: it removes itself when told that the network is back.
        monitor.addListener(object : ConnectivityListener {
            override fun onNetworkAvailable() {
                told += "one-shot"
                monitor.removeListener(this)
            }

            override fun onNetworkLost() {}
        })
        monitor.addListener(ConnectivityObserver.Callback { told += "other" })

        monitor.onNetworkAvailable()

        assertEquals(listOf("one-shot", "other"), told)
    }
}
