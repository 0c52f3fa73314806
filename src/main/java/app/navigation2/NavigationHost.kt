package app.navigation2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.withStarted
import app.inject.BillingClientProvider
import app.lifecycle.LifecycleObserver
import app.navigation.ActivityResultListener
import app.navigation.BackHandler
import app.navigation.BooleanCallback
import app.navigation.Destination
import app.navigation.DialogHost
import app.navigation3.DestinationChangeListener
import app.navigation3.NavigationContext
import app.navigation3.NavigationDestination
import app.navigation4.NavigationDispatchers
import app.preload.addSynchronized
import app.preload.removeSynchronized
import com.ixtenix.felis.navigation.impl.NavigationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NavigationHost(
    val activity: FragmentActivity,
    private val routeResolver: DestinationFormatter,
    private val resultStore: NavigationResultStore,
    private val dispatchers: NavigationDispatchers,
    private val mainImmediateScope: BillingClientProvider
) : DialogHost, DestinationChangeListener {

    lateinit var navContainer: View
    lateinit var navController: NavigationContext

    private val clickableListeners = ArrayList<BooleanCallback>()
    private val lifecycleObservers = ArrayList<StartedLifecycleGuard>()

    private var interactionBlocked = false

    fun registerObserver(owner: LifecycleOwner, observer: BackHandler) {
        val guard = StartedLifecycleGuard(owner.lifecycle, observer)
        addSynchronized(lifecycleObservers, guard)
        // The observer is tied to the owner's lifecycle, so the guard is detached again when that
        // lifecycle ends.
        owner.lifecycle.addObserver(LifecycleObserver(1, this, guard))
    }

    fun addResultListener(lifecycleOwner: LifecycleOwner, listener: ActivityResultListener) {
        addSynchronized(resultStore.resultListeners, listener)

        // A result already stored on the current entry reaches a listener registered after it
        // arrived.
        resultStore.navController?.let { controller ->
            controller.backStack.currentEntry()?.let { entry ->
                (entry.savedStateHandle.value as SavedStateHandle?)?.let { savedState ->
                    NavigationResultStore.deliverResult(savedState, listOf(listener))
                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(LifecycleObserver(2, this, listener))
    }

    fun addClickableListener(lifecycleOwner: LifecycleOwner, listener: BooleanCallback) {
        addSynchronized(clickableListeners, listener)
        lifecycleOwner.lifecycle.addObserver(LifecycleObserver(3, this, listener))
    }

    fun launchWhenStarted(action: () -> Unit) {
        (mainImmediateScope.get() as CoroutineScope).launch {
            // withStarted suspends until the activity is at least STARTED, so the action never
            // runs while the activity is stopped.
            activity.lifecycle.withStarted { action() }
        }
    }

    fun getCurrentDestinationId(): Int? {
        return navController.backStack.currentEntry()?.destination?.impl?.id
    }

    fun navigateTo(destination: Destination, containerId: Int?) {
        val basePath = routeResolver.formatRoute(destination)

        launchWhenStarted(
            AdapterImpl2(
                basePath,
                this,
                destination.cancelable,
                containerId
            )
        )
    }

    /**
     * Only the first destination gets the container id; every later one is passed null.
     */
    fun navigateToAll(destinations: List<Destination>, containerId: Int?) {
        for ((i, destination) in destinations.withIndex()) {
            navigateTo(
                destination,
                if (i == 0) containerId else null
            )
        }
    }

    override fun onDestinationChanged(controller: NavigationContext, destination: NavigationDestination) {
        val store = resultStore
        val backStack = controller.backStack

        // Only an entry carrying a request code receives a result; other entries are left
        // untouched.
        backStack.currentEntry()?.let { entry ->
            (entry.savedStateHandle.value as SavedStateHandle?)?.let { savedState ->
                if (savedState.get<Int>("Navigation.reqCode") != null) {
                    // With no pending result, Int.MIN_VALUE is delivered as the result code, so
                    // the requester still hears back.
                    val result =
                        store.pendingResult ?: NavigationResult(Int.MIN_VALUE, null)

                    result.toString()
                    savedState["Navigation.result"] = result

                    // Cleared so one result is never delivered to two different entries.
                    store.pendingResult = null
                    NavigationResultStore.deliverResult(
                        savedState,
                        store.resultListeners
                    )
                }
            }
        }

        val currentDestination = backStack.currentDestination()
        // The container stops taking clicks while the destination with this id is current.
        val shouldBlockInteraction =
            currentDestination != null && currentDestination.impl.id == 0x7f0b0256
        val newState = !shouldBlockInteraction

        // Starts false, so a first destination that blocks clicks changes nothing here and
        // notifies nobody.
        if (interactionBlocked == newState) {
            return
        }

        navContainer.isClickable = newState
        interactionBlocked = newState

        // Listeners are called on a copy, so one may add or remove listeners without breaking this
        // loop.
        val listenersCopy = synchronized(clickableListeners) {
            ArrayList(clickableListeners)
        }

        for (listener in listenersCopy) {
            listener.onChanged(newState)
        }
    }

    fun handleBackPressed(): Boolean {
        val observers = synchronized(this) {
            ArrayList(lifecycleObservers)
        }

        // Any guard that consumes back wins before the navigation stack is popped.
        val handledByObserver = observers.any {
            it.canGoBack2()
        }

        if (handledByObserver) {
            return true
        }

        // With no previous entry, false is returned so the caller can handle back itself.
        if (navController.previousEntry() != null) {
            return navController.navigateUp()
        }

        return false
    }

    fun removeResultListener(listener: ActivityResultListener) {
        removeSynchronized(resultStore.resultListeners, listener)
    }

    fun setResult(reqCode: Int, data: Bundle?) {
        resultStore.pendingResult = NavigationResult(reqCode, data)
    }
}
