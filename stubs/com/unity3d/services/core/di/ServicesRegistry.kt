// Stand-in for the Unity Ads SDK's service registry (the SDK isn't served): factories keyed by name and type.
package com.unity3d.services.core.di

import kotlin.reflect.KClass

data class ServiceKey<T : Any>(val named: String, val instanceClass: KClass<T>)

class ServicesRegistry {
    private val factories = HashMap<ServiceKey<*>, () -> Any>()

    fun <T : Any> register(key: ServiceKey<T>, factory: () -> T) {
        factories[key] = factory
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> resolveService(key: ServiceKey<T>): T {
        val factory = factories[key] ?: throw IllegalStateException("No service registered for $key")
        return factory() as T
    }
}
