package admob.mediation

import ads.mediation.AdErrorCode
import ads.mediation.AdLoadListener2
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.AdapterParameters
import ads.mediation.MediationAdMetadata
import ads.mediation.PrivacyConfig
import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InterstitialAdapterTest {
    private val showErrors = ArrayList<AdShowError>()
    private val listener = object : AdLoadListener2 {
        override fun onAdLoaded(ad: MediationAdMetadata?) {}
        override fun handleResult(result: MediationAdMetadata?) {}
        override fun handleError(error: AdRequestError) {}
        override fun handleShowFailure(error: AdShowError) {
            showErrors += error
        }
    }

    /** The scope never runs the load, so no ad arrives. */
    private fun adapter() = InterstitialAdapter(mapOf("placement" to "p1", "appId" to "app"), CoroutineScope(Job().apply { cancel() }))

    @Test
    fun showWithoutAnAdFailsToTheListenerAndADestroyedAdapterTakesNoLoad() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val params = AdapterParameters(PrivacyConfig(null, null, null))

        val loading = adapter()
        loading.load(RuntimeEnvironment.getApplication(), params, listener)
        assertFalse(loading.show(activity))
        assertEquals(listOf(AdErrorCode.AD_NOT_READY), showErrors.map { it.adAdapterShowErrors })

        val destroyed = adapter().apply { destroy() }
        destroyed.load(RuntimeEnvironment.getApplication(), params, listener)
        assertFalse(destroyed.show(activity))
        assertEquals(1, showErrors.size)
    }
}
