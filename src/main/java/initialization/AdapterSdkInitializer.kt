package initialization

import ads.mediation.AdapterParameters
import admob.AdMobBootConfig
import admob.AdsInitializer
import admob.mediation.SdkInitCoroutine
import age.signals.CanceledTaskListener
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AdapterSdkInitializer {
    /** Starts the SDK for a placement on [scope]; [listener], when given, hears the outcome. */
    fun initializeAdapter(
        scope: CoroutineScope,
        context: Context,
        params: AdapterParameters,
        config: AdMobBootConfig,
        placement: String,
        logTag: String,
        listener: CanceledTaskListener?,
    ) {
        scope.launch {
            if (listener == null) AdsInitializer.initialize(context, config)
            else SdkInitCoroutine(context, config, params, logTag, listener, placement).run()
        }
    }
}
