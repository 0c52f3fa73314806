package app.uid

import analytics.AnalyticsImpl
import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uid.FileUidProvider
import uid.GeneratedUidProvider
import uid.PreferencesUidProvider
import uid.UidProvider

@RunWith(RobolectricTestRunner::class)
class UidRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("uid", Context.MODE_PRIVATE)
    private val analytics = AnalyticsImpl()
    private val file = FileUidProvider(context, analytics, Dispatchers.Unconfined)

    private fun repository() =
        UidRepository({ arrayOf<UidProvider>(file, GeneratedUidProvider(analytics)) },
            PreferencesUidProvider({ prefs }, analytics), file, analytics, CoroutineScope(Dispatchers.Unconfined),
            { Dispatchers.Unconfined })

    @Test
    fun loadUidGeneratesAndStoresUidWhenNoneIsKnown() = runBlocking {
        val repo = repository()
        loadUid(repo, Robolectric.buildActivity(Activity::class.java).get())

        val uid = repo.getCachedUid()!!
        assertTrue(uid.startsWith("felis-"))
        assertEquals(uid, prefs.getString("PreferencesUidProvider.uid", null))
        assertEquals(uid, file.fetchUid())
    }

    @Test
    fun invalidStoredUidIsRemoved() {
        prefs.edit().putString("PreferencesUidProvider.uid", "null").commit()

        assertNull(repository().getCachedUid())
        assertFalse(prefs.contains("PreferencesUidProvider.uid"))
    }
}
