/*
 * Provides GetTransactionData as a GetAndroidTransactionData, handing it the registry's
 * GetByteStringId service.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetAndroidTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData

import kotlin.jvm.functions.Function0

import kotlin.jvm.internal.Lambda

internal class TransactionDataProvider(
    private val registry: ServicesRegistry
): Lambda<GetTransactionData>(0), Function0<GetTransactionData> {
    override fun invoke(): GetTransactionData {
        // The constructor parameter is named getByteStringID with a capital ID, so named-argument
        // edits must keep that spelling. The 'as' cast throws ClassCastException if the registry
        // returns some other type.
        return GetAndroidTransactionData(
            getByteStringID = registry.resolveService(key = ServiceKey("", GetByteStringId::class)) as          GetByteStringId
        )
    }
}
