/*
 * Returns the module's default NativeConfiguration protobuf message each time it is invoked, with
 * no registry lookups.
 */
package com.unity3d.services.core.di

import gatewayprotocol.v1.NativeConfigurationOuterClass

internal class NativeConfigurationFactory(private val module: UnityAdsModule) : () -> NativeConfigurationOuterClass.NativeConfiguration {
    override fun invoke(): NativeConfigurationOuterClass.NativeConfiguration =  module.defaultNativeConfiguration()
}
