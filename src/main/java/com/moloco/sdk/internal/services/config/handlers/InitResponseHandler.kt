/*
 * Turns an SDK init response into a config object: a UrlConfig copying the response config's url
 * and version when hasConfig is true, otherwise the NoConfig object.
 */
package com.moloco.sdk.internal.services.config.handlers

import com.moloco.sdk.SdkInitResponse
import com.moloco.sdk.internal.configs.NoConfig
import com.moloco.sdk.internal.configs.UrlConfig

internal class InitResponseHandler {

    fun toConfig(sdkInitResponse: SdkInitResponse): Any {
        if(sdkInitResponse.hasConfig()) {
            val responseConfig = sdkInitResponse.config
            return UrlConfig(
                url = responseConfig.url,
                version = responseConfig.version
            )
        } else {
            return NoConfig
        }
    }
}
