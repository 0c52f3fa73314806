/*
 * Exposes the module's ISDKDispatchers, which the HTTP, measurements and topics factories resolve
 * from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

internal class SdkDispatchersFactory(private val module: UnityAdsModule) : () -> ISDKDispatchers {
    override fun invoke(): ISDKDispatchers {
        return module.sdkDispatchers()
    }
}
