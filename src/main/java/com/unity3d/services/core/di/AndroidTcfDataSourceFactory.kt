/*
 * Singleton factory that yields a fresh AndroidTcfDataSource per invocation and takes no
 * dependencies from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidTcfDataSource
import com.unity3d.ads.core.data.datasource.TcfDataSource

internal object AndroidTcfDataSourceFactory : () -> TcfDataSource {
    override fun invoke(): TcfDataSource {
        return AndroidTcfDataSource()
    }
}
