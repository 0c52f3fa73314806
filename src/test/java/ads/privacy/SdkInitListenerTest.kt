package ads.privacy

import ad.adapter.ResumeHandler
import ads.api.InitOutcome
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Test

class SdkInitListenerTest {

    private fun outcome(report: (SdkInitListener) -> Unit): Any? = runBlocking {
        suspendCancellableCoroutine<Any?> { continuation -> report(SdkInitListener(ResumeHandler(continuation, 0))) }
    }

    @Test
    fun hyBidFailureResumesWithInitErrorAndAppLovinWithSuccess() {
        assertEquals(InitOutcome.InitError(null, null), outcome { it.onInitialisationFinished(false) })
        assertEquals(InitOutcome.Success(null), outcome { it.onInitialisationFinished(true) })
        assertEquals(InitOutcome.Success(null), outcome { it.onSdkInitialized(null) })
    }
}
