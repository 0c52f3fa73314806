/*
 * Wraps the DataStore named "webview_config.pb" in a new WebviewConfigurationDataSource. Because
 * the key uses the raw DataStore class, only this name separates it from other stores such as
 * "universal_request.pb".
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource

import kotlin.jvm.functions.Function0

internal class WebviewConfigurationDataSourceProvider(private val registry: ServicesRegistry) :
    Function0<WebviewConfigurationDataSource> {
    override fun invoke(): WebviewConfigurationDataSource {
        return WebviewConfigurationDataSource(
            registry.resolveService(ServiceKey("webview_config.pb", DataStore::class)),
        )
    }
}
