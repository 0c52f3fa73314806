package app.navigation2

import androidx.lifecycle.SavedStateHandle
import app.navigation.ActivityResultListener
import com.ixtenix.felis.navigation.impl.NavigationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationResultStoreTest {
    private fun entry() = SavedStateHandle(mapOf("Navigation.reqCode" to 1515, "Navigation.result" to NavigationResult(3, null)))

    @Test
    fun resultReachesListenersUntilOneHandlesItAndIsThenCleared() {
        val state = entry()
        val seen = mutableListOf<String>()
        NavigationResultStore.deliverResult(state, listOf(
            ActivityResultListener { req, code, _ -> seen += "a$req/$code"; false },
            ActivityResultListener { req, code, _ -> seen += "b$req/$code"; true },
            ActivityResultListener { _, _, _ -> seen += "c"; true },
        ))

        assertEquals(listOf("a1515/3", "b1515/3"), seen)
        assertNull(state.get<Int>("Navigation.reqCode"))
        assertNull(state.get<NavigationResult>("Navigation.result"))
    }

    @Test
    fun unhandledResultStaysForALaterListener() {
        val state = entry()
        NavigationResultStore.deliverResult(state, listOf(ActivityResultListener { _, _, _ -> false }))

        assertEquals(1515, state.get<Int>("Navigation.reqCode"))
        assertNotNull(state.get<NavigationResult>("Navigation.result"))
    }
}
