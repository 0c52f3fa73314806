package welvatia

import android.app.Activity
import android.content.MutableContextWrapper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttachStateListenerTest {

    @Test
    fun pointsTheWrapperAtTheHostActivityOnlyWhileAttached() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val wrapper = MutableContextWrapper(activity.applicationContext)
        var attaches = 0
        val view = View(wrapper)
        view.addOnAttachStateChangeListener(AttachStateListener(wrapper) { attaches++ })

        root.addView(view)
        assertSame(activity, wrapper.baseContext)
        assertEquals(1, attaches)

        root.removeView(view)
        assertSame(activity.applicationContext, wrapper.baseContext)
    }
}
