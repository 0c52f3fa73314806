/*
 * Wraps an AndroidX NavController for one activity, and holds every navigation request back until
 * the activity's lifecycle is at least started, running it on the main-immediate coroutine scope.
 * Request-code results pass through the back stack entries' SavedStateHandle. record puts the code
 * on the calling entry, and setResult parks a pending result. onDestinationChanged then writes
 * that result into the entry that becomes current and offers it to the result listeners. The same
 * callback switches the container's clickability and tells the clickable listeners, while back
 * presses go first to the registered back handlers and then to navigateUp.
 */
package app.navigation2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.withStarted
import androidx.navigation.NavController as NavigationContext
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination as NavigationDestination
import dagger.Lazy
import app.lifecycle.LifecycleObserver
import app.navigation.ActivityResultListener
import app.navigation.BackHandler
import app.navigation.BooleanCallback
import app.navigation.Destination
import app.navigation.destinations.NavController as DialogHost
import app.navigation.destinations.NavDestination
import androidx.navigation.NavDirections
import app.navigation.R
import app.navigation4.NavigationDispatchers
import util.addSynchronized
import util.removeSynchronized
import com.ixtenix.felis.navigation.impl.NavigationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationHost(
    val activity: FragmentActivity,
    val routeResolver: DestinationFormatter,
    internal val resultStore: NavigationResultStore,
    internal val dispatchers: NavigationDispatchers?,
    private val mainImmediateScope: Lazy<*>
) : DialogHost, OnDestinationChangedListener {

    lateinit var navContainer: View
    /**
     * Must be assigned before any navigate, back or destination-changed call reads it, because
     * reading a lateinit before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavigationContext

    /** Where the host was placed; none is set by default, and then the activity skips attach. */
    var navigationContext: Placement? = null

    /**
     * Mutable holder whose fields all start null; attach fills in only the activity and leaves the
     * container and navHostId as the caller set them.
     */
    class Placement {
        var activity: FragmentActivity? = null
        var container: View? = null
        var navHostId: Int? = null
    }

    fun attach(activity: FragmentActivity, placement: Placement) {
        placement.activity = activity
        navigationContext = placement
    }

    internal val clickableListeners = ArrayList<BooleanCallback>()
    /**
     * Consulted in registration order by handleBackPressed, which copies the list before asking
     * any guard.
     */
    internal val lifecycleObservers = ArrayList<StartedLifecycleGuard>()

    private var interactionBlocked = false

    /**
     * Wraps the back handler in a guard tied to the owner's lifecycle, then registers an observer
     * on that same lifecycle.
     */
    fun registerObserver(owner: LifecycleOwner, observer: BackHandler) {
        val guard = StartedLifecycleGuard(owner.lifecycle, observer)
        lifecycleObservers.addSynchronized(guard)
        owner.lifecycle.addObserver(LifecycleObserver(1, this, guard))
    }

    fun addResultListener(lifecycleOwner: LifecycleOwner, listener: ActivityResultListener) {
        resultStore.resultListeners.addSynchronized(listener)

        // A result may already sit on the current entry from an earlier destination change, so the
        // new listener is offered it at once rather than waiting for the next change.
        resultStore.navController?.let { controller ->
            controller.currentBackStackEntry?.let { entry ->
                entry.savedStateHandle.let { savedState ->
                    NavigationResultStore.deliverResult(savedState, listOf(listener))
                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(LifecycleObserver(2, this, listener))
    }

    fun addClickableListener(lifecycleOwner: LifecycleOwner, listener: BooleanCallback) {
        clickableListeners.addSynchronized(listener)
        lifecycleOwner.lifecycle.addObserver(LifecycleObserver(3, this, listener))
    }

    /**
     * withStarted suspends until the activity reaches STARTED, so actions queued while stopped run
     * only after it comes back; mainImmediateScope must yield a CoroutineScope or the cast throws
     * ClassCastException.
     */
    fun launchWhenStarted(action: () -> Any?) {
        (mainImmediateScope.get() as CoroutineScope).launch {
            activity.lifecycle.withStarted { action() }
        }
    }

    /**
     * Null when the back stack is empty.
     */
    fun getCurrentDestinationId(): Int? {
        return navController.currentBackStackEntry?.destination?.id
    }

    fun navigateTo(destination: Destination, containerId: Int?) {
        // The route is formatted at once, but the navigation itself waits for the started state.
        val basePath = routeResolver.formatRoute(destination)

        launchWhenStarted(
            MuteToggleAction(
                basePath,
                this,
                destination.cancelable,
                containerId
            )
        )
    }

    /**
     * Only the first destination gets containerId; for [A, B, C] with containerId 5, A gets 5 and
     * B and C get null.
     */
    fun navigateToAll(destinations: List<Destination>, containerId: Int?) {
        for ((i, destination) in destinations.withIndex()) {
            navigateTo(
                destination,
                if (i == 0) containerId else null
            )
        }
    }

    override fun onDestinationChanged(controller: NavigationContext, destination: NavigationDestination, arguments: Bundle?) {
        val store = resultStore
        val backStack = controller

        backStack.currentBackStackEntry?.let { entry ->
            entry.savedStateHandle.let { savedState ->
                if (savedState.get<Int>("Navigation.reqCode") != null) {
                    // If nothing called setResult, the waiting screen still hears back, with
                    // resultCode Int.MIN_VALUE and null data.
                    val result =
                        store.pendingResult ?: NavigationResult(Int.MIN_VALUE, null)

                    result.toString()
                    savedState["Navigation.result"] = result

                    // Cleared so the same result is not written into a later destination.
                    store.pendingResult = null
                    // The result stays in saved state until a listener handles it, so
                    // addResultListener can still deliver it later.
                    NavigationResultStore.deliverResult(
                        savedState,
                        store.resultListeners
                    )
                }
            }
        }

        val currentDestination = backStack.currentDestination
        // The container stops taking clicks while the destination with this id is current.
        val shouldBlockInteraction =
            currentDestination != null && currentDestination.id == 0x7f0b0256
        val newState = !shouldBlockInteraction

        // interactionBlocked holds the last value written to isClickable, where true means
        // clickable; it starts false, so a first change to the blocked destination returns here
        // without touching the container or the listeners.
        if (interactionBlocked == newState) {
            return
        }

        navContainer.isClickable = newState
        interactionBlocked = newState

        // The copy is taken under the list's lock so the callbacks run outside it.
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

        // any stops at the first guard whose canGoBack returns true, so later guards are not
        // asked.
        val handledByObserver = observers.any {
            it.canGoBack()
        }

        if (handledByObserver) {
            return true
        }

        // At the root entry the press is not consumed, and false tells the caller to fall back to
        // its own handling.
        if (navController.previousBackStackEntry != null) {
            return navController.navigateUp()
        }

        return false
    }

    /** Leaves the current destination, as a screen that is done does. */
    fun popBackStack() = navController.popBackStack()

    /** Goes up from the current destination, as a screen's up button does. */
    fun navigateUp() = navController.navigateUp()

    fun removeResultListener(listener: ActivityResultListener) {
        resultStore.resultListeners.removeSynchronized(listener)
    }

    override fun navigate(destinationId: Int, launchSingleTop: Boolean, arguments: Bundle?, pop: Int?) {
        // Deferred in the same way as navigateTo until the activity is started.
        launchWhenStarted(NavigateAction(destinationId, this, launchSingleTop, pop, arguments))
    }

    override fun navigate(directions: NavDirections, pop: Int?) {
        launchWhenStarted {
            // If the current destination does not define this action, nothing happens and no
            // request code is recorded.
            if (navController.currentDestination?.getAction(directions.actionId) != null) {
                // pop is used here as the request code, recorded on the calling entry before it is
                // left.
                pop?.let { resultStore.record(it) }
                navController.navigate(directions.actionId, directions.arguments)
            }
        }
    }

    /**
     * pop is forwarded as navigateTo's containerId.
     */
    override fun navigate(nextFragmentDestination: NavDestination, pop: Int?) = navigateTo(nextFragmentDestination, pop)

    override fun navigate(nextFragmentEntries: List<NavDestination>, pop: Int?) = navigateToAll(nextFragmentEntries, pop)

    /**
     * Deferred until started; saveState is false, so the popped entries' state is dropped.
     */
    override fun clearBackStack(destinationId: Int?) {
        launchWhenStarted {
            // Pops up to the given destination inclusive, or else back to home, which stays.
            navController.popBackStack(destinationId ?: R.id.fragment_home, destinationId != null, false)
        }
    }

    /**
     * Only parks the result until the next destination change; a second call made before then
     * replaces the first.
     */
    override fun setResult(reqCode: Int, data: Bundle?) {
        resultStore.pendingResult = NavigationResult(reqCode, data)
    }
}
