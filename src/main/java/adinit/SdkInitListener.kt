package adinit

import ad.adapter.ResumeHandler
import ads.api.InitOutcome
import ads.api.InitSuccess
import com.facebook.ads.AudienceNetworkAds

/** Tells the waiting load how the Audience Network set-up ended. */
class SdkInitListener(private val onResult: ResumeHandler) : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        onResult.invoke(if (result.isSuccess) InitSuccess else InitOutcome.InitError(message = result.message))
    }
}
