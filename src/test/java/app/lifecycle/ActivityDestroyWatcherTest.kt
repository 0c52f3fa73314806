package app.lifecycle

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityDestroyWatcherTest {

    @Test
    fun callsBackOnceWhenTheWatchedActivityIsDestroyed() {
        val watched = Robolectric.buildActivity(Activity::class.java).setup()
        val other = Robolectric.buildActivity(Activity::class.java).setup()
        val seen = mutableListOf<Activity>()
        ActivityDestroyWatcher(watched.get()) { seen.add(it) }

        other.destroy()
        assertEquals(emptyList<Activity>(), seen)
        watched.destroy()
        assertEquals(listOf(watched.get()), seen)
    }
}
