/*
 * Turns YSONetwork's load result into calls on an AdEventHandler held weakly, so the result is
 * dropped silently once the handler has been collected.
 */
package ads.yso

import ads.api.AdEventHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.enums.YNEnumActionError
import java.lang.ref.WeakReference

/**
 * Implementación del callback para controlar el estado de carga de un
 * anuncio de YSONetwork.
 */
internal class YsoLoadCallback(
    private val callbackRef: WeakReference<AdEventHandler>,
) : YsoNetwork.ActionLoad {
    override fun onLoad(error: YNEnumActionError) {
        // Only None takes the success path; every other value is turned into an AdError below.
        if (error == YNEnumActionError.None) callbackRef.get()?.onLoadFailed()
        else callbackRef.get()?.onError(
                // Se mapea por posición del valor en el enum de YSONetwork.
                when (error.ordinal) {
                    0 -> AdError2(AdErrorCode.NO_FILL, "No error specified")
                    1 -> AdError2(AdErrorCode.SDK_NOT_INITIALIZED, "Yso not initialized")
                    2 -> AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Yso invalid request")
                    3 -> AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Yso invalid config")
                    4 -> AdError2(AdErrorCode.SDK_TIMEOUT, "Yso timeout")
                    5 -> AdError2(AdErrorCode.NO_FILL, "Yso load error")
                    6 -> AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "Yso server error")
                    7 -> AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "Yso internal error")
                    else -> AdError2(AdErrorCode.OTHER, "Yso unknown error")
                }
            )
    }
}
