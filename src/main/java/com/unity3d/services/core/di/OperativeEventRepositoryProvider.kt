/*
 * Stateless provider object that creates a new OperativeEventRepository, with no constructor
 * arguments, each time it is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository

import kotlin.jvm.functions.Function0

internal object OperativeEventRepositoryProvider : Function0<OperativeEventRepository> {
    override fun invoke(): OperativeEventRepository {
        return OperativeEventRepository()
    }
}
