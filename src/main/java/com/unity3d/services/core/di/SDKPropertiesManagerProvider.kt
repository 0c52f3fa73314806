/*
 * Provider object that returns a fresh AndroidSDKPropertiesManager on each invoke. It holds no
 * registry, so it can run before any services are registered.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidSDKPropertiesManager
import com.unity3d.ads.core.data.manager.SDKPropertiesManager

import kotlin.jvm.functions.Function0

internal object SDKPropertiesManagerProvider : Function0<SDKPropertiesManager> {
    override fun invoke(): SDKPropertiesManager {
        return AndroidSDKPropertiesManager()
    }
}
