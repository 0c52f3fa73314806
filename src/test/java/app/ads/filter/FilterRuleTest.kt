package app.ads.filter

import adfilter.FilterInput
import adsettings.IbaState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FilterRuleTest {
    private fun input(block: FilterInput.() -> Unit) = FilterInput().apply(block)

    @Test
    fun sdkStateFilterMatchesOnlyAnIbaMismatchOfAnInitializedSdk() {
        val filter = SdkStateFilter()
        assertFalse(filter.matches(input { ibaState = IbaState.IBA_SET_TO_TRUE }))
        assertFalse(filter.matches(input { sdkInitialized = true }))
        assertNull(filter.reason)
        assertTrue(filter.matches(input { sdkInitialized = true; ibaState = IbaState.IBA_SET_TO_TRUE }))
        assertEquals("iba-adapter-init-mismatch", filter.reason)
        assertFalse(filter.matches(input { sdkInitialized = true; ibaState = IbaState.IBA_SET_TO_TRUE; initializedWithIba = true }))
        assertTrue(filter.matches(input { sdkInitialized = true; ibaState = IbaState.IBA_SET_TO_FALSE; initializedWithIba = true }))
    }

    @Test
    fun capAndStorageFiltersMatchOnceTheLimitIsReached() {
        val cap = LoadCapFilter()
        assertTrue(cap.matches(input { loadCount = 3; loadCap = 3 }))
        assertFalse(cap.matches(input { loadCount = 2; loadCap = 3 }))
        assertFalse(cap.matches(input { loadCount = 5; loadCap = 0 }))
        val storage = StorageFilter()
        assertTrue(storage.matches(input { storedCount = 2; storageLimit = 2 }))
        assertFalse(storage.matches(input { storedCount = 1; storageLimit = 2 }))
    }
}
