package ads3

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import adsapi.O7AdsShowCallback
import app.iap.IapOfferNone
import app.iap.IapOfferState
import app.iap.IapOfferUnavailable
import app.iap.ViewState
import com.ixtenix.inventory.api.core.AdUnits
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
        var shown: O7AdsShowCallback? = null
        val loader = object : ViewState {
            override suspend fun loadMrec(activity: Activity) = answer
            override fun showMrec(activity: Activity, container: ViewGroup, listener: O7AdsShowCallback) { shown = listener }
            override fun closeMrec() {}
        }
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val session = AdSession2(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined, loader, activity)
        val calls = mutableListOf<String>()

        session.load(onLoad = { calls += "load" }, onFail = { calls += "fail" })
        answer = IapOfferNone
        session.load(onLoad = { calls += "load" }, onFail = { calls += "fail" })
        session.show(FrameLayout(activity), onClick = { calls += "click" })
        // The MREC is on screen.
        shown!!.onAdProviderEvent(AdUnits.TTFTV_MREC, "mrec")

        assertEquals(listOf("load", "fail", "click"), calls)
    }
}
