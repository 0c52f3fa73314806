package app.advertising

import android.provider.Settings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AmazonAdvertisingIdRetrieverTest {
    @Test
    fun readsTheIdAndTrackingLimitFromSecureSettings() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val resolver = context.contentResolver
        val retriever = AmazonAdvertisingIdRetriever()

        // No id: the next retriever is tried.
        assertNull(retriever.retrieve(context))

        // An id without the tracking flag counts as unavailable.
        Settings.Secure.putString(resolver, "advertising_id", "amzn-id")
        assertNull(retriever.retrieve(context))

        Settings.Secure.putInt(resolver, "limit_ad_tracking", 1)
        assertEquals(AdvertisingIdInfo("amzn-id", true), retriever.retrieve(context))
    }
}
