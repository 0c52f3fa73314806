package app.store

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ProcessLifecycleOwner
import app.viewmodel.ApplicationState
import dagger.internal.InstanceFactory
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.resetProcessLifecycle

@RunWith(RobolectricTestRunner::class)
class ConnectivityCallbackTest {
    @Test
    fun anAvailableNetworkResumesTheCallerWaitingForIt() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        resetProcessLifecycle()
        val state = object : ApplicationState {
            override val viewModelStore = ProcessLifecycleOwner.get().lifecycle
        }
        val scope = this
        val observer = StoreFactory(
            InstanceFactory.create(app) as InstanceFactory<*>, Provider { state }, Provider { scope }, Provider { Dispatchers.Unconfined }
        ).get() as ConnectivityObserverImpl
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)

        // The system callback reports the network; the waiting caller goes on and leaves the list.
        withTimeout(5_000) {
            suspendCancellableCoroutine<Unit> { cont ->
                observer.listeners.add(NetworkAwaitListener(observer, cont))
                ConnectivityCallback(observer, 0).onAvailable(network)
            }
        }
        assertTrue(observer.listeners.isEmpty())
    }
}
