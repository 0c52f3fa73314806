package app.navigation.destinations

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.Navigator
import app.navigation2.DestinationFormatter
import app.navigation2.NavigationHost
import app.navigation2.NavigationResultStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseNavigatorTest {
    @Navigator.Name("screen")
    class ScreenNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    @Test
    fun closeSetsResultAndPopsTheCloseableScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavController(activity)
        val screens = ScreenNavigator()
        controller.navigatorProvider.addNavigator(screens)
        controller.graph = NavGraph(controller.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = 100
            addDestination(NavDestination(screens).apply { id = 1 })
            addDestination(NavDestination(screens).apply { id = 2131362272 })
            setStartDestination(1)
        }
        controller.navigate(2131362272)
        val store = NavigationResultStore()
        val host = NavigationHost(activity, DestinationFormatter(activity), store, null, dagger.Lazy { CoroutineScope(Dispatchers.Main.immediate) })
        host.navController = controller
        val navigator = object : BaseNavigator() {
            override fun navigate(args: Any?) {}
        }
        navigator.navController = host
        val args = Bundle()

        navigator.onClose(7, args)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, controller.currentDestination?.id)
        assertEquals(7, store.pendingResult?.resultCode)
    }
}
