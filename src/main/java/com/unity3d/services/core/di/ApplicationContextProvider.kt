package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.core.properties.ClientProperties

/**
 * Provides the application Android [Context] from [ClientProperties].
 */
internal object ApplicationContextProvider : () -> Context {
    /**
     * Looks up the context on every call rather than capturing it once.
     */
    override fun invoke(): Context {
        return ClientProperties.getApplicationContext()
    }
}
