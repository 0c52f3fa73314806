package ads3

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.iap.AdRequestListener
import app.iap.IapOfferNone
import app.iap.IapOfferState
import app.iap.IapOfferUnavailable
import app.iap.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdControllerTest {
    @Test
    fun mrecLoadAnswersOnLoadOrOnFailAndAFinishedShowCallsOnClick() {
        var answer: IapOfferState = IapOfferUnavailable
        var shown: AdRequestListener? = null
        val loader = object : ViewState {
            override suspend fun loadMrec(activity: Activity) = answer
            override fun showMrec(activity: Activity, container: ViewGroup, listener: AdRequestListener) { shown = listener }
            override fun closeMrec() {}
        }
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val session = AdSession2(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined, loader, activity)
        val calls = mutableListOf<String>()

        session.load(onLoad = { calls += "load" }, onFail = { calls += "fail" })
        answer = IapOfferNone
        session.load(onLoad = { calls += "load" }, onFail = { calls += "fail" })
        session.show(FrameLayout(activity), onClick = { calls += "click" })
        shown!!.onRequestFinished(null, null)

        assertEquals(listOf("load", "fail", "click"), calls)
    }
}
